/*
 * Scrolls the upload activity's image scroll view one page to the right each time it runs.
 */
package com.ixtenix.android.subscription;

import android.view.View;

class UploadScrollRunnable implements Runnable {

	final UploadPrescriptionActivity activity;

	UploadScrollRunnable(UploadPrescriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.imagesScrollView.pageScroll(View.FOCUS_RIGHT);
	}

}
