/*
 * Positive action of the remove-prescription dialog. It removes the image at its index from the
 * shared Splash.items list and rebuilds the gallery from scratch.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

class PrescriptionRemoveConfirmListener implements DialogInterface.OnClickListener {

    final MyPrescription prescription;
    final int index;

    PrescriptionRemoveConfirmListener(MyPrescription activity, int index) {
        this.prescription = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Later indexes shift down after the removal, which is why every thumbnail is recreated
        // rather than one view being removed.
        Splash.items.remove(index);
        prescription.imageGallery.removeAllViews();
        prescription.scrollPending = false;
        prescription.renderPrescriptionImages();
    }

}
