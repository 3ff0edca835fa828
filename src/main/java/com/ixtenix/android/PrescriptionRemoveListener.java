/*
 * Click handler on a prescription thumbnail that asks the activity, through removePrescription, to
 * remove the image at its fixed index.
 */
package com.ixtenix.android;

import android.view.View;

class PrescriptionRemoveListener implements View.OnClickListener {

    final MyPrescription prescription;
    final int index;

    PrescriptionRemoveListener(MyPrescription activity, int index) {
        this.prescription = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        prescription.removePrescription(index);
    }

}
