/*
 * Asks the view screen to show its delete dialog rather than deleting straight away.
 */
package com.ixtenix.android.subscription;

import android.view.View;

class ViewSubscriptionDeleteListener implements View.OnClickListener {

	final ViewSubscriptionActivity activity;
	
	ViewSubscriptionDeleteListener(final ViewSubscriptionActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showDeleteDialog();

	}
}
