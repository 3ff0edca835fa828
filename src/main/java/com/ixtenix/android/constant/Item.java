package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One master-search result: id, name, productType ("Medicine", "Generic" or a product type) and
 * subCategory. The Parcel constructor reads in writeToParcel order.
 */
public class Item implements Parcelable
{
	private String id, name, productType, subCategory;

	public Item(String id, String name, String productType, String subCategory) {
		this.id = id;
		this.name = name;
		this.productType = productType;
		this.subCategory = subCategory;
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

	public String getProductType() {
		return productType;
	}

	public String getSubCategory() {
		return subCategory;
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
		dest.writeString(this.productType);
		dest.writeString(this.subCategory);
	}
}
