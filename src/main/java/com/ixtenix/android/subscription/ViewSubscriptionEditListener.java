/*
 * Opens EditSubscriptionActivity for the subscription being viewed, passing its list position as
 * SUBSCRIPTION_POSITION. It uses startActivity, so no result comes back to this screen.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.view.View;

class ViewSubscriptionEditListener implements View.OnClickListener {

	final ViewSubscriptionActivity activity;
	
	ViewSubscriptionEditListener(final ViewSubscriptionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent edit = new Intent(activity,EditSubscriptionActivity.class);
		edit.putExtra("SUBSCRIPTION_POSITION", activity.subscriptionPosition);
		activity.startActivity(edit);

	}
}
