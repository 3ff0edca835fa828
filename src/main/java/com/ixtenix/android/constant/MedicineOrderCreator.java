/*
 * Parcel factory for MedicineOrder: the untyped overrides forward to create and createArray, and
 * create uses the package-private MedicineOrder(Parcel) constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class MedicineOrderCreator implements Parcelable.Creator {

    public MedicineOrder create(Parcel in) {
        return new MedicineOrder(in);
    }

    public MedicineOrder[] createArray(int size) {
        return new MedicineOrder[size];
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
