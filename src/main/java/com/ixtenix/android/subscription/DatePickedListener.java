/*
 * Handles a date chosen in a date picker dialog: it writes the year, month and day into the
 * activity's shared calendar, then shows that date in the start-date view using the activity's
 * date format.
 */
package com.ixtenix.android.subscription;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final EnterDetailsActivity activity;

    DatePickedListener(EnterDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Calendar.set keeps the time of day the calendar already holds, and it takes the month
        // zero-based, the same way the picker reports it.
        activity.calendar.set(year, month, day);
        activity.startDateView.setText(activity.dateFormat.format(activity.calendar
                .getTime()));
    }
}
