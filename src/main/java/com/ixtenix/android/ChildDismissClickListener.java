/*
 * Click handler that dismisses the dialog given at construction; the clicked view plays no part.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class ChildDismissClickListener implements View.OnClickListener {

    final VaccinationChild child;
    final Dialog dialog;

    ChildDismissClickListener(VaccinationChild child, Dialog dialog) {
        this.child = child;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
