/*
 * Dims or clears an overlay layout as the floating action menu opens and closes. On expand, the
 * overlay background gets alpha 240 and a touch listener that collapses the menu. On collapse, the
 * alpha goes back to 0 and the listener is removed.
 */
package com.ixtenix.android.subscription;

import android.widget.FrameLayout;

class MySubscriptionFabListener implements com.getbase.floatingactionbutton.FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

	final FrameLayout layout;

	final ActivityMySubscription subscriptionActivity;

	MySubscriptionFabListener(ActivityMySubscription subscriptionActivity,
			FrameLayout layout) {
		this.subscriptionActivity = subscriptionActivity;
		this.layout = layout;
	}

	/**
	 * Dims the overlay and makes it take every touch, each of which collapses the menu.
	 */
	@Override
	public void onMenuExpanded() {
		// Alpha runs from 0 to 255, so 240 is almost fully opaque.
		layout.getBackground().setAlpha(240);

		layout.setOnTouchListener(new MySubscriptionTouchListener(this));

	}

	@Override
	public void onMenuCollapsed() {
		// Removing the listener stops touches on the overlay from collapsing the menu while it is
		// already closed.
		layout.getBackground().setAlpha(0);
		layout.setOnTouchListener(null);

	}

}
