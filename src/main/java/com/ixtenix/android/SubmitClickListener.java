package com.ixtenix.android;

import android.view.View;

/**
 * Holds only the page. A click reopens the add options dialog, and nothing is sent from here.
 */
class SubmitClickListener implements View.OnClickListener {

    final VaccinationBooking page;

    SubmitClickListener(VaccinationBooking page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Show dialog options to add health prescriptions.
        page.showAddMoreDialog();
    }
}
