/*
 * Runnable that scrolls the prescription image strip one page to the right when run.
 */
package com.ixtenix.android;

import android.view.View;

class PrescriptionScrollRunnable implements Runnable {

    final MyPrescription prescription;

    PrescriptionScrollRunnable(MyPrescription activity) {
        this.prescription = activity;
    }

    @Override
    public void run() {
        prescription.imagesScroll.pageScroll(View.FOCUS_RIGHT);
    }

}
