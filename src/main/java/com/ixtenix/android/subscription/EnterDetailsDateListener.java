/*
 * Copies the date chosen in a date picker into the activity's shared calendar, then shows it in
 * the date-of-birth view using the activity's date format.
 */
package com.ixtenix.android.subscription;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EnterDetailsDateListener implements DatePickerDialog.OnDateSetListener {
	final EnterDetailsActivity activity;

	EnterDetailsDateListener(EnterDetailsActivity EnterDetails) {
		super();
		activity = EnterDetails;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
		// DatePicker months are zero-based, as Calendar.set expects, so the month passes through
		// unchanged.
		activity.calendar.set(year, month, dayOfMonth);
		activity.dobView.setText(activity.dateFormat.format(activity.calendar.getTime()));
	}
}
