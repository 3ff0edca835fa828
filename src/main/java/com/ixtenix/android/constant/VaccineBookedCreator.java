/*
 * Parcel factory for VaccineBooked: the untyped overrides forward to create and createArray, so
 * objects come from the VaccineBooked(Parcel) constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class VaccineBookedCreator implements Parcelable.Creator {

    public VaccineBooked create(Parcel in) {
        return new VaccineBooked(in);
    }

    public VaccineBooked[] createArray(int size) {
        return new VaccineBooked[size];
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
