/*
 * Click handler for the alarm pop-up that stops the ringing tone first and then closes the pop-up
 * screen.
 */
package com.ixtenix.android;

import android.media.Ringtone;
import android.view.View;

class AlarmSilenceListener implements View.OnClickListener{

	
	final ReminderAlarmPopUp popup;
	final Ringtone ringtone;
	
	AlarmSilenceListener(ReminderAlarmPopUp popup,Ringtone ringtone){
		this.popup = popup;
		this.ringtone = ringtone;
	}
	
	@Override
	public void onClick(View v) {
		ringtone.stop();
		popup.closeScreen();
	}
}
