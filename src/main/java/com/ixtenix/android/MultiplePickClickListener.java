/*
 * Click handler that closes the chooser dialog and launches the ACTION_MULTIPLE_PICK action for
 * prescription images, expecting the result under request code 16.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class MultiplePickClickListener implements View.OnClickListener {
    final VaccinationChild child;
    final Dialog dialog;

    MultiplePickClickListener(VaccinationChild child, Dialog dialog) {
        this.child = child;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent iProfileImage = new Intent("ACTION_MULTIPLE_PICK");
        iProfileImage.putExtra("IMAGE_TYPE", "PRESCRIPTION");
        // The picker receives the number of prescriptions already attached.
        iProfileImage.putExtra("ADDED_IMAGE_COUNT", child.prescriptions.size());
        child.startActivityForResult(iProfileImage, 16);
    }
}
