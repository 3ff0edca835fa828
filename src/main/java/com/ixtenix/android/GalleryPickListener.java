/*
 * Handles the gallery choice in the prescription add dialog. It closes the dialog and starts a
 * multi-image picker tagged for prescriptions.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class GalleryPickListener implements View.OnClickListener {
    final MyPrescription prescription;
    final Dialog dialog;

    GalleryPickListener(MyPrescription activity, Dialog dialog) {
        this.prescription = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent galleryIntent = new Intent("ACTION_MULTIPLE_PICK");
        galleryIntent.putExtra("IMAGE_TYPE", "PRESCRIPTION");
        // The picker receives the current number of attached images from the shared Splash.items
        // list.
        galleryIntent.putExtra("ADDED_IMAGE_COUNT", Splash.items.size());
        prescription.startActivityForResult(galleryIntent, 16);
    }
}
