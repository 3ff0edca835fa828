package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable pharmacy (vendor) record: id, name (its locality), discount in percent, rating and
 * delivery time. The Parcel constructor reads in writeToParcel order.
 */
public class Pharmacy implements Parcelable
{
	public String id, name;
	public float discount;
	public String rating, deliveryTime;

	public Pharmacy(String id, String name, float discount, String rating, String deliveryTime) {
		this.id = id;
		this.name = name;
		this.discount = discount;
		this.rating = rating;
		this.deliveryTime = deliveryTime;
	}

	Pharmacy(Parcel in) {
		this(in.readString(), in.readString(), in.readFloat(), in.readString(), in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new PharmacyCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeFloat(this.discount);
		dest.writeString(this.rating);
		dest.writeString(this.deliveryTime);
	}
}
