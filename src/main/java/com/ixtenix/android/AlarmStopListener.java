/*
 * Click handler that silences the alarm's ringtone and then closes the reminder pop-up; both
 * references arrive through the constructor.
 */
package com.ixtenix.android;

import android.media.Ringtone;
import android.view.View;

class AlarmStopListener implements View.OnClickListener{
	
	final Ringtone ringtone;
	final ReminderAlarmPopUp popup;
	
	AlarmStopListener(ReminderAlarmPopUp popup,Ringtone ringtone){
		this.popup = popup;
		this.ringtone = ringtone;
	}
	
	@Override
	public void onClick(View v) {
		ringtone.stop();
		popup.closeScreen();
	}
}
