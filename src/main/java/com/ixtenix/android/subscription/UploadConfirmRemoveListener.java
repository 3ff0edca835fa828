/*
 * Once removal is confirmed, deletes the image at a fixed index from the static Splash.items list,
 * clears the gallery views, sets needsRefresh to false and rebuilds the list on screen.
 */
package com.ixtenix.android.subscription;

import android.content.DialogInterface;

import com.ixtenix.android.Splash;

class UploadConfirmRemoveListener implements DialogInterface.OnClickListener {

	final UploadPrescriptionActivity activity;

	final int index;
	
	UploadConfirmRemoveListener(UploadPrescriptionActivity activity, int index)
	{
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Splash.items is static, so this removal is visible to every other screen that reads the
		// list.
		Splash.items.remove(index);
		activity.imageGalleryLayout.removeAllViews();
		activity.needsRefresh = false;
		activity.refreshPrescriptionList();
	}

}
