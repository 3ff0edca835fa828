/*
 * Parcel factory for Item; the two untyped overrides forward to create and createArray, which use
 * the Item(Parcel) constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemCreator implements Parcelable.Creator {

    public Item create(Parcel in) {
        return new Item(in);
    }

    public Item[] createArray(int size) {
        return new Item[size];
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
