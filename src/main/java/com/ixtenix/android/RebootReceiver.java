/*
 * On each broadcast it receives, reschedules every sub-reminder of each enabled reminder stored in
 * the reminder database. All of them use one Calendar set one minute ahead of now and shared date
 * and time formats. When a user session exists, it then also schedules the rating alarm through
 * RateAlarmScheduler.
 */
package com.ixtenix.android;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtenix.android.adapter.ReminderDatabaseHelper;
import com.ixtenix.android.constant.Reminder;
import com.ixtenix.android.constant.SubReminder;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RebootReceiver extends BroadcastReceiver {

	
	public void onReceive(Context context, Intent intent) {
		Calendar calendar = Calendar.getInstance();                
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm aa");
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        
        // Add 1 minute to time
        long triggerFrom = 60 * 1000;
        // The same Calendar, set to now plus 60,000 ms, is handed to every scheduleReminderAlarm
        // call below.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + triggerFrom);
        
        ReminderDatabaseHelper reminderDBHelper = new ReminderDatabaseHelper(context);
        List<Reminder> reminders = (List<Reminder>) reminderDBHelper.getAllReminders();
        
        for (Reminder reminder : reminders) {			
        	// Disabled reminders are skipped together with all their sub-reminders.
        	if (reminder.isEnabled()) {
        		List<SubReminder> subReminders = (List<SubReminder>) reminder.getSubReminders();
        		 
        		for (SubReminder subReminder : subReminders) {  			
        			IxteNixUtils.scheduleReminderAlarm(context, alarmManager, reminder, subReminder, calendar, sdfDate, sdfTime);
        		}
        	}
         }
				
		// The rating alarm is scheduled only for a signed-in session, after all reminder alarms.
		if (IxteNixUtils.hasUserSession(context)) {
			new RateAlarmScheduler().scheduleRateAlarm(context);
		}
	}
}
