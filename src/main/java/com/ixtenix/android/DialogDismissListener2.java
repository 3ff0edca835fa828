/*
 * Click handler that only dismisses its dialog; the click does not use the activity reference it
 * holds.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final MyPrescription prescription;
    final Dialog dialog;

    DialogDismissListener2(MyPrescription activity, Dialog dialog) {
        this.prescription = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
