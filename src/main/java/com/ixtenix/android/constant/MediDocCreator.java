/*
 * Parcel factory for MediDoc: createFromParcel and newArray forward to the typed create and
 * createArray, which build objects through MediDoc(Parcel).
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class MediDocCreator implements Parcelable.Creator {

    public MediDoc create(Parcel in) {
        return new MediDoc(in);
    }

    public MediDoc[] createArray(int size) {
        return new MediDoc[size];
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
