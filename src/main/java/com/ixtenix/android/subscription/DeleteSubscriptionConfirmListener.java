/*
 * Handles the confirm button of the delete dialog by starting a background delete of the
 * activity's current subscription.
 */
package com.ixtenix.android.subscription;

import android.content.DialogInterface;

class DeleteSubscriptionConfirmListener implements
		DialogInterface.OnClickListener {

	final ViewSubscriptionActivity activity;

	DeleteSubscriptionConfirmListener(ViewSubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
	
		// Builds a new task on each click because an AsyncTask instance can be executed only once.
		DeleteSubscriptionTask task = new DeleteSubscriptionTask(activity);
		task.execute("DeleteSubscription");
	
	}
}
