/*
 * Closes the given dialog when the clicked view is tapped and does nothing else.
 */
package com.ixtenix.android.subscription;

import android.app.Dialog;
import android.view.View;

class EditDialogDismissListener implements View.OnClickListener {

	final EditSubscriptionActivity activity;

	final Dialog dialog;

	EditDialogDismissListener(EditSubscriptionActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}
}
