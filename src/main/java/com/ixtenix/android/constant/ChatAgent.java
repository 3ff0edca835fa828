package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One person the user can chat with, from a chat group of the CHATJSON preference. The Parcel
 * constructor reads in writeToParcel order.
 */
public class ChatAgent implements Parcelable
{
	private String personRef, name, pic, type, msg;

	public ChatAgent(String personRef, String name, String pic, String type, String msg) {
		this.personRef = personRef;
		this.name = name;
		this.pic = pic;
		this.type = type;
		this.msg = msg;
	}

	ChatAgent(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new ChatAgentCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(personRef);
		dest.writeString(name);
		dest.writeString(pic);
		dest.writeString(type);
		dest.writeString(msg);
	}
}
