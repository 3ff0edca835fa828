/*
 * Click handler that dismisses the dialog it was given. It makes no other change to the
 * MediDocUpdate screen.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss the dialog when clicked.
 */
class MediDocUpdateCancelListener implements View.OnClickListener {

    final MediDocUpdate context;
    final Dialog dialog;

    MediDocUpdateCancelListener(MediDocUpdate context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
