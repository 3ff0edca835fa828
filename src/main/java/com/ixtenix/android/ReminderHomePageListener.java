/*
 * Page change listener for the reminder home pager that sets the main image when page 0 or 1 is
 * selected. Both pages use the same drawable, and other pages leave the image unchanged.
 */
package com.ixtenix.android;

class ReminderHomePageListener implements android.support.v4.view.ViewPager.OnPageChangeListener{
	final ReminderHome home;
	
	ReminderHomePageListener(ReminderHome home){
		this.home = home;
	}
	
	@Override
	public void onPageSelected(int position) {
		if(position == 0){
			home.mainImage.setImageResource(R.drawable.reminder_home);
		}else if(position == 1){
			home.mainImage.setImageResource(R.drawable.reminder_home);
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
}
