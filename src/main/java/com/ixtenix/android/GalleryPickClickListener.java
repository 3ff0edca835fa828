/*
 * Handles the gallery option of the add-prescription dialog. It closes the dialog and starts a
 * multiple-pick screen through a custom action, marked as a prescription pick, using request code
 * 16.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class GalleryPickClickListener implements View.OnClickListener {

    final VaccinationBooking page;
    final Dialog dialog;

    GalleryPickClickListener(VaccinationBooking page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent gallery = new Intent("ACTION_MULTIPLE_PICK");
        gallery.putExtra("IMAGE_TYPE", "PRESCRIPTION");

        // Pass the count of images already added for health prescriptions.
        gallery.putExtra("ADDED_IMAGE_COUNT", page.prescriptions.size());
        page.startActivityForResult(gallery, 16);
    }
}
