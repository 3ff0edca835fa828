/*
 * Click handler on the reminder update screen that shows a time picker fragment bound to the given
 * text view, using the fragment's simple class name as its tag.
 */
package com.ixtenix.android;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

class ReminderUpdateTimeListener implements View.OnClickListener{

	
	final ReminderUpdate reminderUpdate;
	final TextView dpResult;
	
	ReminderUpdateTimeListener(ReminderUpdate reminderUpdate,TextView dpResult){
		this.reminderUpdate = reminderUpdate;
		this.dpResult = dpResult;
	}
	
	@Override
	public void onClick(View v) {
		
		DialogFragment newFragment = new ReminderUpdate.TimePickerFragment(dpResult);
		newFragment.show(reminderUpdate.getFragmentManager(), ReminderUpdate.TimePickerFragment.class.getSimpleName());	

	}
}
