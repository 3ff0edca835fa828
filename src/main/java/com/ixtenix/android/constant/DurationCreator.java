/*
 * Rebuilds Duration objects from a Parcel; the untyped overrides delegate to create and
 * createArray, which call Duration's package-private Parcel constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class DurationCreator implements Parcelable.Creator
{
	public Duration create(Parcel in) {
		return new Duration(in);
	}

	public Duration[] createArray(int size) {
		return new Duration[size];
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return create(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
