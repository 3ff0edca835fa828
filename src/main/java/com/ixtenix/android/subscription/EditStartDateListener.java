/*
 * Sets the activity's shared calendar to the picked date and shows it in the start date label,
 * formatted with the activity's date format.
 */
package com.ixtenix.android.subscription;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EditStartDateListener implements DatePickerDialog.OnDateSetListener{

	final EditSubscriptionActivity activity;
	
	EditStartDateListener(EditSubscriptionActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// EditEndDateListener writes to the same calendar, so its value is whichever date was
		// picked last.
		activity.calendar.set(year, monthOfYear,dayOfMonth);
		activity.startDateLabel.setText(activity.dateFormat.format(activity.calendar.getTime()));
		
	}

}
