/*
 * Parcelable creator that turns a Parcel back into a SubReminder through its Parcel constructor
 * and allocates SubReminder arrays of any requested size.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

final class SubReminderCreator implements Parcelable.Creator<SubReminder> {
    @Override
    public SubReminder createFromParcel(Parcel source) {
        return new SubReminder(source);
    }

    @Override
    public SubReminder[] newArray(int size) {
        return new SubReminder[size];
    }
}
