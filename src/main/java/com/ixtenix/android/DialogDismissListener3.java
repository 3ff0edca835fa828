/*
 * Click handler that closes the dialog given to its constructor when the view it is attached to is
 * tapped; nothing else changes.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener3 implements View.OnClickListener {

	final BuyMedicineCartSummary summary;
	final Dialog dialog;

	DialogDismissListener3(BuyMedicineCartSummary summary, Dialog dialog) {
		this.summary = summary;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
