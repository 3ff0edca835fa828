package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class PaymentSuccessClickListener implements View.OnClickListener {
	final PaymentList list;
	final Dialog dialog;
	final String gateway;
	final String packet;
	
	PaymentSuccessClickListener (PaymentList pl, Dialog d, String g, String p)
	{
		this.list = pl;
		this.dialog = d;
		this.gateway = g;
		this.packet = p;
	}

	@Override
    public void onClick(View v) {
    	dialog.dismiss();
    	// close the payment dialog and perform the API call to update the status of the payment
		new PaytmStatusUpdateTask(list).execute(new String[]{gateway, packet, "successful"});
    }
}
