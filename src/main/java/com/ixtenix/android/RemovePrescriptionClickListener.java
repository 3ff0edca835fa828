/*
 * Confirmation-dialog handler that removes the prescription at its index, rebuilds the image
 * gallery, and recomputes the unsaved-change state that controls the upload button.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.view.View;

class RemovePrescriptionClickListener implements DialogInterface.OnClickListener {
    final VaccinationChild child;
    final int index;

    RemovePrescriptionClickListener(VaccinationChild child, int index) {
        this.child = child;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        child.prescriptions.remove(index);
        // Views are cleared before refreshImageGallery so the gallery is rebuilt from the
        // shortened list instead of stacking on old thumbnails.
        child.imageGallery.removeAllViews();
        child.scrollToLast = false;
        child.refreshImageGallery();
        // Example: prescriptionCount 0 and an empty list gives false; prescriptionCount 0 with one
        // item left gives true.
        if (child.prescriptionCount != 0 || child.prescriptions.size() != 0) {
            child.prescriptionsChanged = true;
        } else {
            child.prescriptionsChanged = false;
        }
        // The upload button stays visible while either the image or the prescriptions differ.
        if (child.imageChanged || child.prescriptionsChanged) {
            child.uploadButton.setVisibility(View.VISIBLE);
        } else {
            child.uploadButton.setVisibility(View.GONE);
        }
    }
}
