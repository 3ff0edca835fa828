/*
 * Parcel factory for Reminder; createFromParcel and newArray forward to the typed methods, which
 * use the Reminder(Parcel) constructor.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class ReminderCreator implements Parcelable.Creator {

    public Reminder create(Parcel in) {
        return new Reminder(in);
    }

    public Reminder[] createArray(int size) {
        return new Reminder[size];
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
