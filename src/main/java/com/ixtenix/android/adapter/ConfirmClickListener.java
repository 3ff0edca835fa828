/*
 * Handles the continue button of the promo confirmation dialog by starting the review screen for
 * the pharmacy held by the PharmacyClickListener that built the dialog.
 */
package com.ixtenix.android.adapter;

import android.content.DialogInterface;

/**
 * User confirmation.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    final PharmacyClickListener listener;

    ConfirmClickListener(PharmacyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.adapter.startReview(listener.pharmacy);
    }
}
