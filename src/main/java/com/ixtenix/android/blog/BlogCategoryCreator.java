/*
 * Rebuilds ModelBlogCategory objects from a Parcel through that class's Parcel constructor and
 * allocates typed arrays of them; the two Parcelable.Creator methods only delegate to the named
 * helpers.
 */
package com.ixtenix.android.blog;

import android.os.Parcel;
import android.os.Parcelable;

final class BlogCategoryCreator implements Parcelable.Creator {
    public ModelBlogCategory createBlogCategory(
            Parcel source) {
        return new ModelBlogCategory(source);
    }

    public ModelBlogCategory[] newBlogCategoryArray(int size) {
        return new ModelBlogCategory[size];
    }

    @Override
    public ModelBlogCategory createFromParcel(Parcel source) {
        return createBlogCategory(source);
    }

    @Override
    public ModelBlogCategory[] newArray(int size) {
        return newBlogCategoryArray(size);
    }
}
