package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bookable session option of a diet duration: its type label, price and number of sessions.
 */
public class Session implements Parcelable
{
	private String id;
	private String type;
	private String price;
	private int count;

	public Session(String id, String type, String price, int count) {
		this.id = id;
		this.type = type;
		this.price = price;
		this.count = count;
	}

	public Session(String type, String price, int count) {
		this(null, type, price, count);
	}

	Session(Parcel in) {
		this.id = in.readString();
		this.type = in.readString();
		this.price = in.readString();
		this.count = in.readInt();
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public int getSessionCount() {
		return count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(type);
		dest.writeString(price);
		dest.writeInt(count);
	}

	public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
		@Override
		public Session createFromParcel(Parcel in) {
			return new Session(in);
		}

		@Override
		public Session[] newArray(int size) {
			return new Session[size];
		}
	};
}
