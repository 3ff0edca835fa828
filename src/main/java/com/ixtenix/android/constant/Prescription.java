/*
 * Prescription holds a prescription's path, upload state and date, and moves them across an
 * Android Parcel. Only the upload flag can change after construction, through setUploaded.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout is path, then uploaded as a "true"/"false" string, then date. The Parcel
 * constructor reads in that order.
 */
public class Prescription implements Parcelable
{
	private String path;
	private boolean uploaded;
	private String date;

	Prescription(Parcel in) {
		this.path = in.readString();
		this.uploaded = Boolean.parseBoolean(in.readString());
		this.date = in.readString();
	}

	public Prescription(String path, boolean uploaded, String date) {
		this.path = path;
		// The constructor goes through setUploaded, so the flag is set by the same path that later
		// updates use.
		this.setUploaded(uploaded);
		this.date = date;
	}

	public String getPath() {
		return path;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public String getDate() {
		return date;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new PrescriptionCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.path);
		// String.valueOf writes "true" or "false". The reader's Boolean.parseBoolean maps "true"
		// back to true and any other value, including null, to false.
		dest.writeString(String.valueOf(this.uploaded));
		dest.writeString(this.date);
	}
}
