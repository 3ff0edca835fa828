/*
 * Parcel factory for RecentOrder: the untyped overrides forward to create and createArray, which
 * build objects with the RecentOrder(Parcel) constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class RecentOrderCreator implements Parcelable.Creator {

    public RecentOrder create(Parcel in) {
        return new RecentOrder(in);
    }

    public RecentOrder[] createArray(int size) {
        return new RecentOrder[size];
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
