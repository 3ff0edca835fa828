package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout is code, then refillable as a "true"/"false" string, then notes. The Parcel
 * constructor reads in that order.
 */
public class Prescription implements Parcelable
{
	private String code;
	private boolean refillable;
	private String notes;

	Prescription(Parcel in) {
		this.code = in.readString();
		// Any value other than "true", including null, reads back as false.
		this.refillable = Boolean.parseBoolean(in.readString());
		this.notes = in.readString();
	}

	public Prescription(String code, boolean refillable, String notes) {
		this.code = code;
		this.setRefillable(refillable);
		this.notes = notes;
	}

	public String getCode() {
		return code;
	}

	public void setRefillable(boolean refillable) {
		this.refillable = refillable;
	}

	public boolean isRefillable() {
		return refillable;
	}

	public String getNotes() {
		return notes;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new PrescriptionCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.code);
		dest.writeString(String.valueOf(this.refillable));
		dest.writeString(this.notes);
	}
}
