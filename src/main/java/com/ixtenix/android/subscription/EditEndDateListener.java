/*
 * Sets the activity's shared calendar to the picked date and shows it in dobLabel, formatted with
 * the activity's date format.
 */
package com.ixtenix.android.subscription;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EditEndDateListener implements DatePickerDialog.OnDateSetListener {

	final EditSubscriptionActivity activity;

	EditEndDateListener(EditSubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// EditStartDateListener writes to the same calendar, so its value is whichever date was
		// picked last. The month is zero-based in both DatePicker and Calendar, so no adjustment
		// is needed.
		activity.calendar.set(year, monthOfYear, dayOfMonth);
		activity.dobLabel.setText(activity.dateFormat.format(activity.calendar
				.getTime()));

	}

}
