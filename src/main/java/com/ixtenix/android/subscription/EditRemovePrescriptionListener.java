/*
 * Asks the activity to confirm removal of the prescription at the index that was fixed when this
 * listener was created.
 */
package com.ixtenix.android.subscription;

import android.view.View;

class EditRemovePrescriptionListener implements View.OnClickListener {

	final EditSubscriptionActivity activity;

	final int index;

	EditRemovePrescriptionListener(EditSubscriptionActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.confirmRemovePrescription(index);

	}
}
