/*
 * Handles choosing the diabetes plan on the first-time screen. It highlights the diabetes layout
 * against the other three, stores "Diabetes" in ApiConstants.authToken, restyles the headings with
 * diabetes passed first and opens StartActivity.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.constant.ApiConstants;

class FirsttimeDiabetesListener implements View.OnClickListener{

	final ActivityFirsttimeSubscription activity;
	
	FirsttimeDiabetesListener(ActivityFirsttimeSubscription activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.selectLayout(activity.diabetesLayout, activity.thyroidLayout,activity.cholesterolLayout,activity.arthritisLayout);
		// ApiConstants.authToken is a static field, so the stored plan name stays set after this
		// screen and any later code can read it.
		ApiConstants.authToken = "Diabetes";	
		activity.styleHeadings(activity.diabetesName, activity.diabetesDescription, activity.thyroidName, activity.thyroidDescription,activity.arthritisName, activity.arthritisDescription,activity.cholesterolName, activity.cholesterolDescription);
		Intent start = new Intent(activity,StartActivity.class);
		activity.startActivity(start);
	}

}
