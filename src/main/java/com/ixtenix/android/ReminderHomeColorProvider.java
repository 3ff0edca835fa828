/*
 * Supplies the reminder home's indicator and divider colors from resources: blue for the indicator
 * and the trans color for dividers, whatever the step.
 */
package com.ixtenix.android;

import com.ixtenix.android.utilities.ColorProvider;

class ReminderHomeColorProvider implements ColorProvider{

	final ReminderHome home;
	
	ReminderHomeColorProvider(ReminderHome home){
		this.home = home;
	}
	
	@Override
	public int getIndicatorColor(int step) {
		return home.getResources().getColor(R.color.blue);
	}
	@Override
	public int getDividerColor(int step) {
		return home.getResources().getColor(R.color.trans);
	}
}
