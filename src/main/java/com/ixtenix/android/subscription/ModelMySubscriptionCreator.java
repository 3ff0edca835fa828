/*
 * Rebuilds ModelMySubscription objects from a Parcel for the raw Parcelable.Creator interface.
 * Each untyped override hands off to a typed method, and new arrays start with every slot null.
 */
package com.ixtenix.android.subscription;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelMySubscriptionCreator implements Parcelable.Creator {
	public ModelMySubscription fromParcel(Parcel parcel) {
		return new ModelMySubscription(parcel);
	}

	public ModelMySubscription[] createArray(int i) {
		return new ModelMySubscription[i];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return createArray(i);
	}
}
