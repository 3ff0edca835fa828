/*
 * Closes the chooser dialog and opens a multi-image picker for prescriptions with request code 16,
 * passing how many prescriptions are already attached.
 */
package com.ixtenix.android.subscription;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class EditGalleryListener implements View.OnClickListener {

	final EditSubscriptionActivity activity;

	final Dialog dialog;

	EditGalleryListener(EditSubscriptionActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Uses a custom action string, so the intent resolves only if some installed activity
		// declares that action.
		Intent multiPickerIntent = new Intent("ACTION_MULTIPLE_PICK");
		multiPickerIntent.putExtra("IMAGE_TYPE", "PRESCRIPTION");
		multiPickerIntent.putExtra("ADDED_IMAGE_COUNT",
				activity.prescriptions.size());
		activity.startActivityForResult(multiPickerIntent, 16);
	}
}
