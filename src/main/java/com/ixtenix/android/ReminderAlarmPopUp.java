/*
 * Alarm popup launched with REMINDER_ID and SUB_REMINDER_ID extras. It loads both records from the
 * reminder database and closes at once if either is missing. Otherwise it shows the medicine name
 * and time, fills the snooze spinner, and reschedules the sub-reminder's alarm from a base one
 * minute ahead. It then plays the default alarm tone, falling back to the notification tone, and
 * hands that ringtone to the skip, take-now and snooze listeners. snoozeAlarm sets a one-shot
 * RTC_WAKEUP alarm that relaunches this same activity with the two ids.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtenix.android.adapter.ReminderDatabaseHelper;
import com.ixtenix.android.constant.Reminder;
import com.ixtenix.android.constant.SubReminder;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ReminderAlarmPopUp extends Activity{

	/**
	 * Kept as a field, unlike the other views, so it can be reached outside onCreate.
	 */
	Spinner snoozeSpinner;
	
	final void closeScreen() {		
		finish();
		this.overridePendingTransition(0, 0);	
	}
	
	
	/**
	 * Back is swallowed, so the popup can only be left through closeScreen.
	 */
	public void onBackPressed() {
		// back is ignored while the alarm popup is shown
	}
	
	
	final void snoozeAlarm(AlarmManager alarmManager, int reminderId, int subReminderId, long triggerTimeInMillis) {
		try {
			Intent intent = new Intent(ReminderAlarmPopUp.this, ReminderAlarmPopUp.class);
			intent.putExtra("REMINDER_ID", reminderId);
			intent.putExtra("SUB_REMINDER_ID", subReminderId);
				
			// The request code is the sub-reminder id plus 1000, e.g. 7 gives 1007. A later snooze
			// for the same sub-reminder matches the same PendingIntent, so set() replaces the
			// earlier alarm rather than adding one.
			PendingIntent pendingIntent = PendingIntent.getActivity(ReminderAlarmPopUp.this, subReminderId + 1000, intent, 0);	//sub reminder id offset by 1000 as request code
			// RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device when it
			// fires.
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimeInMillis, pendingIntent);		
		} 
		catch (Exception e) {
			Log.e("COG", "Exception during snooze reminder alarm at: " + e.getMessage());
		}
	}
	
	
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); 
	    requestWindowFeature(Window.FEATURE_NO_TITLE);   
	    setContentView(R.layout.rem_alarm_popup);
	    
	    // Both ids default to 0 when the extra is absent.
	    int reminderId = getIntent().getIntExtra("REMINDER_ID", 0);
	    int subReminderId = getIntent().getIntExtra("SUB_REMINDER_ID", 0);
	    
	    ReminderDatabaseHelper reminderDBHelper = new ReminderDatabaseHelper(this);
	    Reminder reminder = reminderDBHelper.getReminder(reminderId);
	    SubReminder subReminder = reminderDBHelper.getSubReminder(subReminderId, reminderId);
	    
	    // Returns before any view setup, rescheduling or tone, so a missing record produces no
	    // sound.
	    if (reminder == null || subReminder == null) {
	    	closeScreen();
	    	return;
	    }
	    
	    TextView skipTv = (TextView)findViewById(R.id.skip_tv);
	    TextView medicineName = (TextView)findViewById(R.id.med_name_tv);
	    ImageView medImg = (ImageView)findViewById(R.id.med_iv);
	    TextView time = (TextView)findViewById(R.id.time_tv);
	    Button takeNow = (Button)findViewById(R.id.take_btn);
	    Button snooze = (Button)findViewById(R.id.snooze_btn);
	    
	    snoozeSpinner = (Spinner)findViewById(R.id.snooze_spinner);
	    
	    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
	    
	    takeNow.setTypeface(tf);
	    snooze.setTypeface(tf);
	    	    
	    medicineName.setText(reminder.getMedName());
	    time.setText(subReminder.getTime());	    
		
	    String[] items = getResources().getStringArray(R.array.rem_snooze_interval);
	    // The spinner shows the rem_snooze_interval string array through the city spinner item
	    // layouts.
	    ArrayAdapter adapter = new ArrayAdapter(this, R.layout.city_spinner_selected_item, items);
	    adapter.setDropDownViewResource(R.layout.city_spinner_dropdown_item);
	    snoozeSpinner.setAdapter(adapter);
	     	    
	    Calendar calendar = Calendar.getInstance();                
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm aa");
        
        // Add 1 minute to time
        long triggerFrom = 60 * 1000;
        // The base time is now plus 60,000 ms, the same base RebootReceiver uses when it
        // reschedules.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + triggerFrom);
        
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);				
		
		IxteNixUtils.scheduleReminderAlarm(this, alarmManager, reminder, subReminder, calendar, sdfDate, sdfTime);
        
        Uri alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
	    // Falls back to the default notification tone when no default alarm tone is set.
	    if (alarmTone == null) {
	    	alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
        
        final Ringtone ringtone = RingtoneManager.getRingtone(this, alarmTone);
        ringtone.play(); 
	   
        // All three listeners receive this one playing Ringtone instance; the snooze listener also
        // gets the AlarmManager and both records.
        skipTv.setOnClickListener(new AlarmStopListener(this, ringtone));
	    takeNow.setOnClickListener(new AlarmSilenceListener(this, ringtone));       
	    snooze.setOnClickListener(new SnoozeListener(this, alarmManager, reminder, subReminder, ringtone));
	}
		
}
