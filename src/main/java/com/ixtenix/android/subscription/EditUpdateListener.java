/*
 * Opens the activity's dialog for adding a prescription each time the clicked view is tapped.
 */
package com.ixtenix.android.subscription;

import android.view.View;

class EditUpdateListener implements View.OnClickListener {

	final EditSubscriptionActivity activity;

	EditUpdateListener(EditSubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAddPrescriptionDialog();

	}

}
