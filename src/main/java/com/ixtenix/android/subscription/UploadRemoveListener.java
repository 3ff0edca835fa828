/*
 * Asks the upload activity to show its removal dialog for the image at the index that was fixed
 * when this listener was created.
 */
package com.ixtenix.android.subscription;

import android.view.View;

class UploadRemoveListener implements View.OnClickListener {

	final UploadPrescriptionActivity activity;

	final int index;
	
	UploadRemoveListener(UploadPrescriptionActivity activity, int index)
	{
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.showRemoveDialog(index);
	
	}
}
