package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

/**
 * When the "Payment/Refund" is clicked.
 * Show a custom dialog box with 3 options:
 * -- My payment amount is deducted
 * -- My payment amount is debited
 * -- Refund on my payment
 */
class MyMedicineOrderThirdConfirmListener implements View.OnClickListener {

    final MyMedicineOrder context;
    final Dialog dialog;

    MyMedicineOrderThirdConfirmListener(MyMedicineOrder context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The payment and refund dialog opens first, and then the dialog that showed this option
        // is closed.
        this.context.showPaymentRefundHelpDialog();
        this.dialog.dismiss();
    }
}
