/*
 * Click handler that closes the first-time subscription activity by calling finish on it, whatever
 * view was clicked.
 */
package com.ixtenix.android.subscription;

import android.view.View;

class FirstTimeCloseListener implements View.OnClickListener {
	final ActivityFirsttimeSubscription activity;

	FirstTimeCloseListener(ActivityFirsttimeSubscription ActivityFirstSubscription) {
		super();
		activity = ActivityFirstSubscription;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
