package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One time of day ("hh:mm aa") at which a reminder rings; remId is the reminder it belongs to.
 */
public class SubReminder implements Parcelable
{
	private int id;
	private String time;
	private int remId;

	SubReminder(Parcel in)
	{
		this.id = in.readInt();
		this.time = in.readString();
		this.remId = in.readInt();
	}

	public SubReminder(int id, String time, int remId) {
		this.id = id;
		this.time = time;
		this.remId = remId;
	}

	public int getId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<SubReminder> CREATOR = new SubReminderCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.id);
		dest.writeString(this.time);
		dest.writeInt(this.remId);
	}
}
