/*
 * Positive-button handler for the empty pharmacy list prompt: it dismisses the dialog, closes the
 * pharmacy list screen, then opens TellUsMoreActivity with a vendor-request topic.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.content.Intent;

class NoPharmacyPositiveListener implements DialogInterface.OnClickListener {
	final PharmacyResponseHandler handler;
	
	NoPharmacyPositiveListener(PharmacyResponseHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.handler.list.closeScreen();
		
		Intent intent = new Intent(this.handler.list, TellUsMoreActivity.class);
		// The topic text comes from the need_vendor_request string resource, and ORDER_NO is
		// passed as an empty string.
		intent.putExtra("topic", this.handler.list.getString(R.string.need_vendor_request));
		intent.putExtra("ORDER_NO", "");
		this.handler.list.startActivity(intent);
	}
}
