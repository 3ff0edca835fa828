package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class PaymentFailureClickListener implements View.OnClickListener
{
	final PaymentList list;
	final Dialog dialog;
	final String packet;
	
	PaymentFailureClickListener (PaymentList pl, Dialog d, String p)
	{
		this.list = pl;
		this.dialog = d;
		this.packet = p;
	}

	@Override
    public void onClick(View v) {
    	dialog.dismiss();
    	// close the payment dialog and perform the API call to update the status of the payment
		new PaytmStatusUpdateTask(list).execute(new String[]{"Paytm", packet, "failure"});
    }
}
