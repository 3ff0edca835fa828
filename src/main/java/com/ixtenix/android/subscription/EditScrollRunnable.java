/*
 * Scrolls the activity's prescription image scroll view one page to the right each time it runs.
 */
package com.ixtenix.android.subscription;

import android.view.View;

class EditScrollRunnable implements Runnable {

	final EditSubscriptionActivity activity;

	EditScrollRunnable(EditSubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.imageScrollView.pageScroll(View.FOCUS_RIGHT);
	}
}
