/*
 * Rebuilds ModelPost objects from a Parcel through its Parcel constructor and allocates typed
 * arrays; the Creator methods only delegate to the named helpers.
 */
package com.ixtenix.android.blog;

import android.os.Parcel;
import android.os.Parcelable;

final class PostCreator implements Parcelable.Creator {
    public ModelPost createPost(Parcel source) {
        return new ModelPost(source);
    }

    public ModelPost[] newPostArray(int size) {
        return new ModelPost[size];
    }

    @Override
    public ModelPost createFromParcel(Parcel source) {
        return createPost(source);
    }

    @Override
    public ModelPost[] newArray(int size) {
        return newPostArray(size);
    }
}
