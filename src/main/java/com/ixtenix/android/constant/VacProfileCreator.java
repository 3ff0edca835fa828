/*
 * Parcel factory for VacProfile: createFromParcel and newArray forward to create and createArray,
 * which call the VacProfile(Parcel) constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class VacProfileCreator implements Parcelable.Creator {

    public VacProfile create(Parcel in) {
        return new VacProfile(in);
    }

    public VacProfile[] createArray(int size) {
        return new VacProfile[size];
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
