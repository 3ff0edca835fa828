/*
 * Finishes the My Subscription screen on tap, which returns the user to the screen below it on the
 * back stack.
 */
package com.ixtenix.android.subscription;

import android.view.View;

class MySubscriptionCloseListener implements View.OnClickListener {
	final ActivityMySubscription activity;

	MySubscriptionCloseListener(final ActivityMySubscription activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.finish();
	}
}
