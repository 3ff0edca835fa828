package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

/**
 * When "My payment amount is debited" is clicked.
 * Open a support page with topic preloaded.
 * And then dismiss the custom dialog box.
 */
class MyMedicineOrderStatusDebitedListener implements View.OnClickListener {

    final MyMedicineOrder context;
    final Dialog dialog;

    MyMedicineOrderStatusDebitedListener(MyMedicineOrder context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The topic is stored on the screen before openTellUsMore runs, and the dialog closes
        // last.
        this.context.topic = this.context.getResources().getString(R.string.need_payment_amount_debited);
        this.context.openTellUsMore();
        this.dialog.dismiss();
    }
}
