/*
 * Closes the dialog it was built with when the attached view is clicked, such as the close icon of
 * the vaccine cancel dialog.
 */
package com.ixtenix.android.adapter;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final VaccineDueAdapter adapter;
    final Dialog dialog;

    DialogDismissClickListener(VaccineDueAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onClick(View v) {

        this.dialog.dismiss();

    }
}
