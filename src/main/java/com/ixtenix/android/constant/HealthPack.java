package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A diet health pack with its sub-packages.
 */
public class HealthPack implements Parcelable
{
	private String id;
	private String name;
	private String bannerImage;
	private List<SubPack> subPacks;

	public HealthPack(String id, String name, String bannerImage, List<SubPack> subPacks) {
		this.id = id;
		this.name = name;
		this.bannerImage = bannerImage;
		this.subPacks = subPacks;
	}

	HealthPack(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.bannerImage = in.readString();
		this.subPacks = new ArrayList<SubPack>();
		in.readTypedList(this.subPacks, SubPack.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(bannerImage);
		dest.writeTypedList(subPacks);
	}

	public static final Parcelable.Creator CREATOR = new HealthPackCreator();
}
