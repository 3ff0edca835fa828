/*
 * Finishes the subscription detail screen on tap. It sets no result itself.
 */
package com.ixtenix.android.subscription;

import android.view.View;

class ViewSubscriptionCloseListener implements View.OnClickListener
{

	final ViewSubscriptionActivity activity;
	
	ViewSubscriptionCloseListener(final ViewSubscriptionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}
}
