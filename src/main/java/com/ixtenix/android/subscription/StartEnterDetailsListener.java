/*
 * Sets the global ApiConstants.userId to an empty string and opens EnterDetailsActivity, so the
 * details screen starts without a user id.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.constant.ApiConstants;

class StartEnterDetailsListener implements View.OnClickListener {

	final StartActivity activity;

	StartEnterDetailsListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ApiConstants.userId = "";
		Intent enterDetails = new Intent(activity, EnterDetailsActivity.class);
		activity.startActivity(enterDetails);

	}
}
