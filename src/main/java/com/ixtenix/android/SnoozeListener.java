/*
 * Snooze button handler that asks the pop-up to snooze this reminder and sub-reminder until the
 * chosen number of minutes from now, then stops the ringtone and closes the pop-up.
 */
package com.ixtenix.android;

import android.app.AlarmManager;
import android.media.Ringtone;
import android.view.View;

import com.ixtenix.android.constant.Reminder;
import com.ixtenix.android.constant.SubReminder;

import java.util.Calendar;

class SnoozeListener implements View.OnClickListener{ 
	
	final AlarmManager am;
	final Reminder reminder;
	final SubReminder subReminder;
	final Ringtone ringtone;
	final ReminderAlarmPopUp popup;
	
	SnoozeListener(ReminderAlarmPopUp popup,AlarmManager am,Reminder reminder,SubReminder subReminder,Ringtone ringtone){
		this.popup = popup;
		this.am = am;
		this.reminder = reminder;
		this.subReminder = subReminder;
		this.ringtone = ringtone;
	}

	@Override
	public void onClick(View v) {
		// The spinner item's text without its first character must parse as an integer number of
		// minutes; for example, a remainder of 10 adds 600000 milliseconds to the current time.
		int snoozeMinutes = Integer.parseInt(popup.snoozeSpinner.getSelectedItem().toString().substring(1));
		long snoozeMillis = Calendar.getInstance().getTimeInMillis() + (snoozeMinutes * 60 * 1000);
		
		popup.snoozeAlarm(am,reminder.getId(),subReminder.getId(),snoozeMillis);
		ringtone.stop();
		popup.closeScreen();
	}
}
