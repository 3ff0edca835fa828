/*
 * Both untyped Parcelable.Creator overrides forward to the typed create and createArray, so every
 * ChatAgent read from a Parcel is built by the ChatAgent(Parcel) constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates ChatAgent objects and arrays from a Parcel.
 */
final class ChatAgentCreator implements Parcelable.Creator {

    public ChatAgent create(Parcel in) {
        return new ChatAgent(in);
    }

    public ChatAgent[] createArray(int size) {
        return new ChatAgent[size];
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
