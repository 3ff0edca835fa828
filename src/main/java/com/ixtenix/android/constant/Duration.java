/*
 * Duration holds a title and a list of sessions and moves them through an Android Parcel.
 * writeToParcel writes the title and then the sessions as a typed list, and the Parcel constructor
 * reads them back in that same order using Session.CREATOR.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Duration implements Parcelable
{
	private String title;
	private List sessions;

	Duration(Parcel in)
	{
		this.title = in.readString();

		// sessions is still null when this constructor runs, so a new list is always created for
		// readTypedList to fill.
		if (sessions == null) {
			sessions = new ArrayList<Session>();
		}
		in.readTypedList(sessions, Session.CREATOR);
	}

	public Duration(String title, List sessions) {
		this.title = title;
		this.sessions = sessions;
	}

	public String getTitle() {
		return title;
	}

	public List getSessions() {
		return sessions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeTypedList(sessions);
	}

	public static final Parcelable.Creator CREATOR = new	DurationCreator();
}
