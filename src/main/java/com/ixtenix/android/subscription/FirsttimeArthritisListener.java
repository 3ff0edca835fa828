/*
 * Handles choosing the arthritis plan on the first-time screen. It highlights the arthritis layout
 * against the other three, stores "Arthritis" in ApiConstants.authToken, restyles the headings
 * with arthritis passed first and opens StartActivity.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.constant.ApiConstants;

class FirsttimeArthritisListener implements View.OnClickListener {

	final ActivityFirsttimeSubscription activity;

	FirsttimeArthritisListener(ActivityFirsttimeSubscription activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.selectLayout(activity.arthritisLayout, activity.diabetesLayout, activity.thyroidLayout,activity.cholesterolLayout);
		// ApiConstants.authToken is a static field, so the stored plan name stays set after this
		// screen and any later code can read it.
		ApiConstants.authToken = "Arthritis";
		activity.styleHeadings(activity.arthritisName, activity.arthritisDescription, activity.thyroidName, activity.thyroidDescription,activity.diabetesName, activity.diabetesDescription,activity.cholesterolName, activity.cholesterolDescription);
		Intent start = new Intent(activity,StartActivity.class);
		activity.startActivity(start);
	}

}
