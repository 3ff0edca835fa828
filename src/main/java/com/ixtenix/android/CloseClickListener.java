/*
 * Close-button handler whose effect depends on whether the activity has loaded a profile.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final VaccinationChild child;
    final Dialog dialog;

    CloseClickListener(VaccinationChild child, Dialog dialog) {
        this.child = child;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // With no profile yet there is nothing to return to, so the whole activity finishes;
        // otherwise only the dialog closes.
        if (child.profile == null) {
            child.finish();
        } else {
            dialog.dismiss();
        }
    }
}
