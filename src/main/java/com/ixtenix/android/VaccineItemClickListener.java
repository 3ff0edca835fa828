package com.ixtenix.android;

import android.view.View;

/**
 * The position fixed at construction is handed to the removal confirmation unchanged.
 */
class VaccineItemClickListener implements View.OnClickListener {

    final VaccinationBooking page;
    final int position;

    VaccineItemClickListener(VaccinationBooking page, int position) {
        this.page = page;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Confirm and remove prescription from prescriptions list on this page.
        page.confirmRemovePrescription(position);
    }
}
