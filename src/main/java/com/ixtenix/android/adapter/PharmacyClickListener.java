/*
 * Handles the select button of a pharmacy row. With an empty promo code it opens the review screen
 * at once. Otherwise it first asks for confirmation, and only the continue button goes on.
 */
package com.ixtenix.android.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.Pharmacy;

class PharmacyClickListener implements View.OnClickListener {

    final PharmacyAdapter adapter;
    final Pharmacy pharmacy;

    /**
     * Keeps the adapter and the pharmacy so that ConfirmClickListener can reach both through this
     * listener.
     */
    PharmacyClickListener(PharmacyAdapter adapter, Pharmacy pharmacy) {
        this.adapter = adapter;
        this.pharmacy = pharmacy;
    }

    @Override
    public void onClick(View arg0) {
        // Check if promo code available or not.
        if (adapter.promoCode.isEmpty()) {
            adapter.startReview(pharmacy);

        } else {
            // Ask for confirmation before forwarding to review page.
            new AlertDialog.Builder(adapter.activity)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.alert_choose_pharmacy)
                    .setPositiveButton(R.string.btn_continue, new ConfirmClickListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }
}
