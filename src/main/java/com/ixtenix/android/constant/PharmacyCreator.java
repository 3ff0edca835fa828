/*
 * Parcel factory for Pharmacy: the two untyped overrides forward to create and createArray, which
 * build objects through Pharmacy(Parcel).
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class PharmacyCreator implements Parcelable.Creator {

    public Pharmacy create(Parcel in) {
        return new Pharmacy(in);
    }

    public Pharmacy[] createArray(int size) {
        return new Pharmacy[size];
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
