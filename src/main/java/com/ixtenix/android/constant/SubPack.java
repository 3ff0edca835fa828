package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-package of a diet health pack: goals to choose from, feature images and durations.
 */
public class SubPack implements Parcelable
{
	private String id;
	private String name;
	private String description;
	private String bookingAmount;
	private String[] goals;
	private String[] bannerImages;
	private List<Duration> durations;

	public SubPack(String id, String name, String description, String bookingAmount, String[] goals,
			String[] bannerImages, List<Duration> durations) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.bookingAmount = bookingAmount;
		this.goals = goals;
		this.bannerImages = bannerImages;
		this.durations = durations;
	}

	SubPack(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.description = in.readString();
		this.bookingAmount = in.readString();
		this.goals = in.createStringArray();
		this.bannerImages = in.createStringArray();
		this.durations = new ArrayList<Duration>();
		in.readTypedList(this.durations, Duration.CREATOR);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return description;
	}

	public String[] getGoals() {
		return goals;
	}

	public String[] getFeatures() {
		return bannerImages;
	}

	public List<Duration> getDurations() {
		return durations;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(bookingAmount);
		dest.writeStringArray(goals);
		dest.writeStringArray(bannerImages);
		dest.writeTypedList(durations);
	}

	public static final Parcelable.Creator<SubPack> CREATOR = new SubPackCreator();
}
