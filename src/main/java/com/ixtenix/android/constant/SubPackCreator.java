/*
 * Parcelable creator that rebuilds a SubPack from a Parcel through its Parcel constructor and
 * allocates SubPack arrays of the requested size.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class SubPackCreator implements Parcelable.Creator<SubPack> {
    @Override
    public SubPack createFromParcel(Parcel source) {
        return new SubPack(source);
    }

    @Override
    public SubPack[] newArray(int size) {
        return new SubPack[size];
    }
}
