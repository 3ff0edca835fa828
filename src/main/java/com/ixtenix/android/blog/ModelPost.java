package com.ixtenix.android.blog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One blog post as listed by the blog feeds. Title and content are HTML.
 */
public class ModelPost implements Parcelable {

    private int id;
    private String title;
    private String content;
    private String author;
    private String thumbnailUrl;
    private String viewsCount;
    private String category;
    private String date;
    private String url;

    public ModelPost(int id, String title, String content, String author, String thumbnailUrl,
                     String viewsCount, String category, String date, String url) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.author = author;
        this.thumbnailUrl = thumbnailUrl;
        this.viewsCount = viewsCount;
        this.category = category;
        this.date = date;
        this.url = url;
    }

    ModelPost(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.author = in.readString();
        this.thumbnailUrl = in.readString();
        this.viewsCount = in.readString();
        this.category = in.readString();
        this.date = in.readString();
        this.url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(author);
        dest.writeString(thumbnailUrl);
        dest.writeString(viewsCount);
        dest.writeString(category);
        dest.writeString(date);
        dest.writeString(url);
    }

    public static final Parcelable.Creator CREATOR = new PostCreator();
}
