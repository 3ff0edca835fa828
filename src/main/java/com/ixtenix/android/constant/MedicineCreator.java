/*
 * Parcel factory for Medicine: createFromParcel and newArray forward to the typed create and
 * createArray, so reads go through Medicine(Parcel).
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class MedicineCreator implements Parcelable.Creator {

    public Medicine create(Parcel in) {
        return new Medicine(in);
    }

    public Medicine[] createArray(int size) {
        return new Medicine[size];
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
