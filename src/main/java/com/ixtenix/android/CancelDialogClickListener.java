/*
 * Click handler that dismisses the dialog passed to its constructor, whatever view was clicked.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final VaccinationChild child;
    final Dialog dialog;

    CancelDialogClickListener(VaccinationChild child, Dialog dialog) {
        this.child = child;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
