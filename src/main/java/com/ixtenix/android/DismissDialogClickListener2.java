/*
 * Closes the given dialog when clicked; the stored page is kept but not used by the click.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {

    final VaccinationBooking page;
    final Dialog dialog;

    DismissDialogClickListener2(VaccinationBooking page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
