/*
 * Opens the ViewPrescription screen without a transition animation for the prescription at the
 * stored position, passing its image path and a title. The position is fixed when the listener is
 * created, so it must still be a valid index in page.prescriptions when the click happens.
 */
package com.ixtenix.android;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.constant.Prescription;

class ViewPrescriptionClickListener implements View.OnClickListener {

    final VaccinationBooking page;
    final int position;

    ViewPrescriptionClickListener(VaccinationBooking page, int position) {
        this.page = page;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Open the selected prescription image.
        Intent prescription = new Intent(page, ViewPrescription.class);
        prescription.putExtra("IMAGE", ((Prescription) page.prescriptions.get(position)).getPath());
        prescription.putExtra("TITLE", page.getString(R.string.view_prescription));
        prescription.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        page.startActivity(prescription);
    }
}
