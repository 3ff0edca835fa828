/*
 * Vaccine holds a vaccine's name, price, timestamp and booked flag, and moves them through an
 * Android Parcel. writeToParcel writes name, price, timestamp and then the flag, and the Parcel
 * constructor reads them in that order. Only booked can change after construction.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

public class Vaccine implements Parcelable
{
	private String name;
	private float price;
	private long timestamp;
	private boolean booked;

	Vaccine(Parcel in)
	{
		this.name = in.readString();
		this.price = in.readFloat();
		this.timestamp = in.readLong();
		// The flag travels as text. "true" gives true, and any other value, including null, gives
		// false.
		this.booked = Boolean.parseBoolean(in.readString());
	}

	public Vaccine(String name, float price, long timestamp, boolean booked) {
		this.name = name;
		this.price = price;
		this.timestamp = timestamp;
		this.booked = booked;
	}

	public String getName() {
		return name;
	}

	public void setBooked(boolean booked) {
		this.booked = booked;
	}

	public float getPrice() {
		return price;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean isBooked() {
		return booked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new VaccineCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.name);
		dest.writeFloat(this.price);
		dest.writeLong(this.timestamp);
		dest.writeString(String.valueOf(this.booked));
	}
}
