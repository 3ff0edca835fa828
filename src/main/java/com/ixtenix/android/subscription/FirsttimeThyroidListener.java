/*
 * Handles choosing the thyroid plan on the first-time screen. It highlights the thyroid layout
 * against the other three, stores "Thyroid" in ApiConstants.authToken, restyles the headings with
 * thyroid passed first and opens StartActivity.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.constant.ApiConstants;

class FirsttimeThyroidListener implements View.OnClickListener {

	final ActivityFirsttimeSubscription activity;

	FirsttimeThyroidListener(ActivityFirsttimeSubscription activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.selectLayout(activity.thyroidLayout, activity.diabetesLayout,activity.cholesterolLayout,activity.arthritisLayout);
		// ApiConstants.authToken is a static field, so the stored plan name stays set after this
		// screen and any later code can read it.
		ApiConstants.authToken = "Thyroid";
		activity.styleHeadings(activity.thyroidName, activity.thyroidDescription, activity.diabetesName, activity.diabetesDescription,activity.arthritisName, activity.arthritisDescription,activity.cholesterolName, activity.cholesterolDescription);
		Intent start = new Intent(activity, StartActivity.class);
		activity.startActivity(start);
	}

}
