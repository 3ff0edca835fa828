/*
 * Parcel factory for Vaccine: createFromParcel and newArray forward to the typed methods, which
 * build objects through Vaccine(Parcel).
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class VaccineCreator implements Parcelable.Creator {

    public Vaccine create(Parcel in) {
        return new Vaccine(in);
    }

    public Vaccine[] createArray(int size) {
        return new Vaccine[size];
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
