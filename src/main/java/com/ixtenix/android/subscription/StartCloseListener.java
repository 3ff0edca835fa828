/*
 * Click listener that finishes the start activity, ignoring which view was clicked.
 */
package com.ixtenix.android.subscription;

import android.view.View;

class StartCloseListener implements View.OnClickListener {
	final StartActivity activity;

	StartCloseListener(StartActivity start) {
		super();
		activity = start;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
