package com.ixtenix.android.blog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One blog category from the category index: its id (used in the category feed URL) and title.
 */
public class ModelBlogCategory implements Parcelable {

    private String id;
    private String title;

    public ModelBlogCategory(String id, String title) {
        this.id = id;
        this.title = title;
    }

    ModelBlogCategory(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    public static final Parcelable.Creator CREATOR = new BlogCategoryCreator();
}
