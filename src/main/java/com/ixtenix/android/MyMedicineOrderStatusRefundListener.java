package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

/**
 * When "Refund on my payment" is clicked.
 * Open a support page with topic preloaded.
 * And then dismiss the custom dialog box.
 */
class MyMedicineOrderStatusRefundListener implements View.OnClickListener {

    final MyMedicineOrder context;
    final Dialog dialog;

    MyMedicineOrderStatusRefundListener(MyMedicineOrder context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The topic is stored on the screen before openTellUsMore runs, and the dialog closes
        // last.
        this.context.topic = this.context.getResources().getString(R.string.need_payment_refund_status);
        this.context.openTellUsMore();
        this.dialog.dismiss();
    }
}
