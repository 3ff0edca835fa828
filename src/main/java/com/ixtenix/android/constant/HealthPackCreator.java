/*
 * Parcel factory for HealthPack: createFromParcel and newArray forward to the typed methods, so
 * each object read is built by HealthPack(Parcel) in this package.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class HealthPackCreator implements Parcelable.Creator {

    public HealthPack create(Parcel in) {
        return new HealthPack(in);
    }

    public HealthPack[] createArray(int size) {
        return new HealthPack[size];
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
