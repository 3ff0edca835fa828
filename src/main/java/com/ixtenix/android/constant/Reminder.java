package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A medicine reminder: the medicine, its start and end dates ("dd MMM yyyy"), the quantity per
 * dose and its times (sub reminders). Reminders sort by the time of day of their first sub
 * reminder.
 */
public class Reminder implements Parcelable, Comparable<Reminder>
{
	private int id;
	private String medName;
	private String startDate;
	private String endDate;
	private int medQty;
	private String medType;
	private String medColor;
	private int remQty;
	private boolean enabled;
	private long createdAt;
	private List subReminders;

	Reminder(Parcel in)
	{
		this.id = in.readInt();
		this.medName = in.readString();
		this.startDate = in.readString();
		this.endDate = in.readString();
		this.medQty = in.readInt();
		this.medType = in.readString();
		this.medColor = in.readString();
		this.remQty = in.readInt();
		this.enabled = in.readInt() == 1;
		this.createdAt = in.readLong();
		this.subReminders = new ArrayList<SubReminder>();
		in.readTypedList(this.subReminders, SubReminder.CREATOR);
	}

	public Reminder(int id, String medName, String startDate, String endDate, int medQty, String medType,
			String medColor, int remQty, boolean enabled, long createdAt, List subReminders) {
		this.id = id;
		this.medName = medName;
		this.startDate = startDate;
		this.endDate = endDate;
		this.medQty = medQty;
		this.medType = medType;
		this.medColor = medColor;
		this.remQty = remQty;
		this.enabled = enabled;
		this.createdAt = createdAt;
		this.subReminders = subReminders;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMedName() {
		return medName;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public int getMedQty() {
		return medQty;
	}

	public String getMedType() {
		return medType;
	}

	public String getMedColor() {
		return medColor;
	}

	public int getRemQty() {
		return remQty;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public List getSubReminders() {
		return subReminders;
	}

	public void setSubReminders(List subReminders) {
		this.subReminders = subReminders;
	}

	/**
	 * The start date as a Date; the creation time when it does not parse.
	 */
	public Date getDate() {
		try {
			return new SimpleDateFormat("dd MMM yyyy").parse(startDate);
		} catch (Exception e) {
			return new Date(createdAt);
		}
	}

	/** Minutes after midnight of the first sub reminder's time, or -1 when there is none. */
	private int firstTimeOfDay() {
		try {
			Calendar time = Calendar.getInstance();
			time.setTime(new SimpleDateFormat("hh:mm aa").parse(((SubReminder) subReminders.get(0)).getTime()));
			return time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int compareTo(Reminder other) {
		return firstTimeOfDay() - other.firstTimeOfDay();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new ReminderCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.id);
		dest.writeString(this.medName);
		dest.writeString(this.startDate);
		dest.writeString(this.endDate);
		dest.writeInt(this.medQty);
		dest.writeString(this.medType);
		dest.writeString(this.medColor);
		dest.writeInt(this.remQty);
		dest.writeInt(this.enabled ? 1 : 0);
		dest.writeLong(this.createdAt);
		dest.writeTypedList(this.subReminders);
	}
}
