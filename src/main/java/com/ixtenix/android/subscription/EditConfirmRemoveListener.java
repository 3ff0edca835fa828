/*
 * Once removal is confirmed, deletes the prescription at a fixed index from the activity's list,
 * clears the gallery views, turns off scrollPending and renders the prescriptions again.
 */
package com.ixtenix.android.subscription;

import android.content.DialogInterface;

class EditConfirmRemoveListener implements DialogInterface.OnClickListener {

	final EditSubscriptionActivity activity;

	final int index;

	EditConfirmRemoveListener(EditSubscriptionActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The index was fixed when this listener was created, so it points into the list as it was
		// at that time.
		activity.prescriptions.remove(index);
		activity.imageGalleryLayout.removeAllViews();
		activity.scrollPending = false;
		activity.renderPrescriptions();
	}

}
