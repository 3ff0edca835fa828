/*
 * Click handler that opens a time picker dialog fragment for the reminder create screen and passes
 * it the text view that receives the chosen time. The fragment is tagged with its class's simple
 * name.
 */
package com.ixtenix.android;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

class ReminderCreateTimeListener implements View.OnClickListener{

	
	final ReminderCreate reminderCreate;
	final TextView dpResult;
	
	ReminderCreateTimeListener(ReminderCreate reminderCreate,TextView dpResult){
		this.reminderCreate = reminderCreate;
		this.dpResult = dpResult; 
	}
	
	@Override
	public void onClick(View v) {
		
		DialogFragment newFragment = new ReminderCreate.TimePickerFragment(dpResult);
		newFragment.show(reminderCreate.getFragmentManager(), ReminderCreate.TimePickerFragment.class.getSimpleName());	

	}
}
