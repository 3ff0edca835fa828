package com.ixtenix.android.subscription;

import android.widget.FrameLayout;

class MySubscriptionFabListener implements com.getbase.floatingactionbutton.h {

	final FrameLayout layout;

	final ActivityMySubscription subscriptionActivity;

	MySubscriptionFabListener(ActivityMySubscription subscriptionActivity,
			FrameLayout layout) {
		this.subscriptionActivity = subscriptionActivity;
		this.layout = layout;
	}

	/**
	 * Dims the overlay and makes it take every touch, each of which calls fabMenu.a().
	 */
	@Override
	public void a() {
		layout.getBackground().setAlpha(240);

		layout.setOnTouchListener(new MySubscriptionTouchListener(this));

	}

	@Override
	public void b() {
		// Clears the dim and the touch listener so taps reach the views below.
		layout.getBackground().setAlpha(0);
		layout.setOnTouchListener(null);

	}

}
