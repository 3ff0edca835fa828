package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

/**
 * When "My payment amount is deducted" is clicked.
 * Open a support page with topic preloaded.
 * And then dismiss the custom dialog box.
 */
class MyMedicineOrderStatusDeductedListener implements View.OnClickListener {

    final MyMedicineOrder context;
    final Dialog dialog;

    MyMedicineOrderStatusDeductedListener(MyMedicineOrder context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The topic is stored on the screen first, so it is already in place when openTellUsMore
        // runs.
        this.context.topic = this.context.getResources().getString(R.string.need_payment_amount_deducted);
        this.context.openTellUsMore();
        this.dialog.dismiss();
    }
}
