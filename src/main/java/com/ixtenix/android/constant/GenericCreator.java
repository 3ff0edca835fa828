/*
 * Parcel factory for Generic; the untyped overrides forward to create and createArray, so every
 * object read goes through the Generic(Parcel) constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class GenericCreator implements Parcelable.Creator {

    public Generic create(Parcel in) {
        return new Generic(in);
    }

    public Generic[] createArray(int size) {
        return new Generic[size];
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
