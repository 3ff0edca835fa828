/*
 * Click handler that opens the activity's dialog for adding more prescription images.
 */
package com.ixtenix.android;

import android.view.View;

class PrescriptionAddListener implements View.OnClickListener {

    final MyPrescription prescription;

    PrescriptionAddListener(MyPrescription activity) {
        this.prescription = activity;
    }

    @Override
    public void onClick(View v) {
        prescription.showAddMoreDialog();
    }

}
