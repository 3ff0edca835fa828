/*
 * Collapses the parent's floating action menu on any touch of the view this listener is set on.
 */
package com.ixtenix.android.subscription;

import android.view.MotionEvent;
import android.view.View;

class MySubscriptionTouchListener implements View.OnTouchListener {

	final MySubscriptionFabListener listener;

	MySubscriptionTouchListener(MySubscriptionFabListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		listener.subscriptionActivity.fabMenu.collapse();
		// Returning true consumes the event, so the touch is not passed on to other views.
		return true;

	}

}
