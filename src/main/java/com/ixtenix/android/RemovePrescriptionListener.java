package com.ixtenix.android;

import android.content.DialogInterface;

class RemovePrescriptionListener implements DialogInterface.OnClickListener {

    final VaccinationBooking page;
    final int position;

    RemovePrescriptionListener(VaccinationBooking page, int position) {
        this.page = page;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If OK clicked then confirm the removal of prescription
        // at position and reload the image gallery layout again.
        page.prescriptions.remove(position);
        // All thumbnails are rebuilt, because positions held by existing item listeners shift
        // after a removal.
        page.imageGalleryLayout.removeAllViews();
        page.needsScroll = false;
        page.renderPrescriptions();
    }
}
