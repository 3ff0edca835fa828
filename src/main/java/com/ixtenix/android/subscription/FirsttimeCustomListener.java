/*
 * Handles choosing the custom plan. It stores "Custom" in ApiConstants.authToken and goes straight
 * to UploadPrescriptionActivity, with no layout highlight and no StartActivity.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.constant.ApiConstants;

class FirsttimeCustomListener implements View.OnClickListener {

	final ActivityFirsttimeSubscription activity;

	FirsttimeCustomListener(ActivityFirsttimeSubscription activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ApiConstants.authToken = "Custom";
		Intent start = new Intent(activity, UploadPrescriptionActivity.class);
		activity.startActivity(start);

	}

}
