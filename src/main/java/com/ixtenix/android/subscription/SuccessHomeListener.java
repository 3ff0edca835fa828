/*
 * Opens Home from the success screen in a fresh task.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.Home;

class SuccessHomeListener implements View.OnClickListener {

	final SuccessActivity activity;
	
	SuccessHomeListener(SuccessActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent homeIntent = new Intent(activity, Home.class);
		// NEW_TASK together with CLEAR_TASK empties the current task first, so pressing Back on
		// Home cannot return to the subscription flow.
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(homeIntent);
	
	}
}
