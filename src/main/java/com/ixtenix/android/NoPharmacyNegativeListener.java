/*
 * Negative-button handler for the empty pharmacy list prompt: it dismisses the dialog and closes
 * the pharmacy list screen through the handler's list.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

class NoPharmacyNegativeListener implements DialogInterface.OnClickListener {
	final PharmacyResponseHandler handler;
	
	NoPharmacyNegativeListener(PharmacyResponseHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.handler.list.closeScreen();
	}
}
