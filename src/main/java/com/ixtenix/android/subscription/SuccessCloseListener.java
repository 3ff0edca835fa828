/*
 * Finishes the success screen on tap, which leaves the earlier screens of the flow on the back
 * stack.
 */
package com.ixtenix.android.subscription;

import android.view.View;

class SuccessCloseListener implements View.OnClickListener {

	final SuccessActivity activity;
	
	SuccessCloseListener(SuccessActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
      activity.finish();
	}

}
