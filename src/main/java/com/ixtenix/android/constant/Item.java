package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One master-search result: id, name, productType ("Medicine", "Generic" or a product type) and
 * subCategory. The Parcel constructor reads in writeToParcel order.
 */
public class Item implements Parcelable
{
	private String id, name, type, description;

	public Item(String id, String name, String type, String description) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.description = description;
	}

	Item(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readString());
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new ItemCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.type);
		dest.writeString(this.description);
	}
}
