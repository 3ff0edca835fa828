package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One booking of a profile: when it was made, the day and time it is scheduled for, and its
 * vaccines.
 */
public class VaccineBooked implements Parcelable
{
	private String bookingId;
	private String name;
	private long bookedDate;
	private long scheduledDate;
	private String scheduledTime;
	private ArrayList<Vaccine> vaccines;

	VaccineBooked(Parcel in)
	{
		this.bookingId = in.readString();
		this.name = in.readString();
		this.bookedDate = in.readLong();
		this.scheduledDate = in.readLong();
		this.scheduledTime = in.readString();
		this.vaccines = new ArrayList<Vaccine>();
		in.readTypedList(this.vaccines, Vaccine.CREATOR);
	}

	public VaccineBooked(String bookingId, String name, long bookedDate, long scheduledDate, String scheduledTime,
			ArrayList<Vaccine> vaccines) {
		this.bookingId = bookingId;
		this.name = name;
		this.bookedDate = bookedDate;
		this.scheduledDate = scheduledDate;
		this.scheduledTime = scheduledTime;
		this.vaccines = vaccines;
	}

	public String getId() {
		return bookingId;
	}

	public String getName() {
		return name;
	}

	public long getTimestamp() {
		return bookedDate;
	}

	public long getDate() {
		return scheduledDate;
	}

	public String getTime() {
		return scheduledTime;
	}

	public ArrayList<Vaccine> getVaccines() {
		return vaccines;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new VaccineBookedCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.bookingId);
		dest.writeString(this.name);
		dest.writeLong(this.bookedDate);
		dest.writeLong(this.scheduledDate);
		dest.writeString(this.scheduledTime);
		dest.writeTypedList(this.vaccines);
	}
}
