/*
 * Click handler for an order confirmation dialog: it closes the dialog, then starts an
 * OrderSubmitTask on the payment list with the chosen gateway as its only argument.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class ConfirmOrderClickListener implements View.OnClickListener {
	final PaymentList list;
	final Dialog dialog;
	final String gateway;
	
	ConfirmOrderClickListener (PaymentList pl, Dialog d, String g)
	{
		this.list = pl;
		this.dialog = d;
		this.gateway = g;
	}

	@Override
    public void onClick(View v) {
    	dialog.dismiss();
		// submit the order with the selected payment gateway
		new OrderSubmitTask(list).execute(new String[]{gateway});
    }
}
