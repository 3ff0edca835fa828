/*
 * Parcel factory for FitnessOrder: createFromParcel and newArray forward to the typed create and
 * createArray, so each path ends in the FitnessOrder(Parcel) constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class FitnessOrderCreator implements Parcelable.Creator {

    public FitnessOrder create(Parcel in) {
        return new FitnessOrder(in);
    }

    public FitnessOrder[] createArray(int size) {
        return new FitnessOrder[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return create(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
