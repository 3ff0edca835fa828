/*
 * Click handler that closes the dialog it was built with and does nothing else.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final Dialog dialog;
	final PaymentList list;
	
	DismissDialogClickListener (PaymentList pl, Dialog d)
	{
		this.list = pl;
		this.dialog = d;
	}
	
	@Override
    public void onClick(View v) {
    	dialog.dismiss();
    }
}
