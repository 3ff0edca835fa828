package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

/**
 * When the "About order/Delivery status" is clicked.
 * Show a custom dialog box with 3 options:
 * -- My Order status is marked Delivered, but not delivered
 * -- Order status of my order
 * -- Reschedule my order
 */
class MyMedicineOrderConfirmListener implements View.OnClickListener {

    final MyMedicineOrder context;
    final Dialog dialog;

    MyMedicineOrderConfirmListener(MyMedicineOrder context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The status help dialog opens first, and then the dialog that showed this option is
        // closed.
        this.context.showOrderStatusHelpDialog();
        this.dialog.dismiss();
    }
}
