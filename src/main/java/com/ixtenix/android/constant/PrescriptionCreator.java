/*
 * Parcel factory for Prescription: createFromParcel and newArray forward to create and
 * createArray, which use the Prescription(Parcel) constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class PrescriptionCreator implements Parcelable.Creator {

    public Prescription create(Parcel in) {
        return new Prescription(in);
    }

    public Prescription[] createArray(int size) {
        return new Prescription[size];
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
