/*
 * Profile callback for the booked-vaccines list that marks the list's profile as changed and
 * redraws its list view; the passed profile is not read.
 */
package com.ixtenix.android;

import android.widget.BaseAdapter;

import com.ixtenix.android.constant.VacProfile;

class VaccineBookedProfileListener implements ProfileListener {
    final VaccineBookedList list;

    VaccineBookedProfileListener(VaccineBookedList list) {
        this.list = list;
    }

    @Override
    public void onProfileUpdated(VacProfile profile) {
        list.profileChanged = true;
        ((BaseAdapter) list.bookedListView.getAdapter()).notifyDataSetChanged();
    }
}
