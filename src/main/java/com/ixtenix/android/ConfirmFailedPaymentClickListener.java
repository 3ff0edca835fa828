package com.ixtenix.android;

import android.content.DialogInterface;

class ConfirmFailedPaymentClickListener implements DialogInterface.OnClickListener {
	final PaymentSlidingTabs tabs;
	
	ConfirmFailedPaymentClickListener(PaymentSlidingTabs ps)
	{
		this.tabs = ps;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// dismiss the dialog
		dialog.dismiss();
		// perform a failed payment transaction with 0 amount and 0 wallet credits
		new PaymentFailedSubmitTask(tabs).execute(new String[0]);
	}
}
