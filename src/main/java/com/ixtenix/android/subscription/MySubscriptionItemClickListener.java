/*
 * Opens ViewSubscriptionActivity for the tapped row, passing the row position as
 * SUBSCRIPTION_POSITION and waiting for a result under request code 2.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MySubscriptionItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityMySubscription activity;

	MySubscriptionItemClickListener(ActivityMySubscription activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent myIntent = new Intent(activity, ViewSubscriptionActivity.class);
		// Only the position is sent, so the receiving screen has to look up the subscription
		// itself.
		myIntent.putExtra("SUBSCRIPTION_POSITION", position);
		activity.startActivityForResult(myIntent, 2);

	}

}
