package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

/**
 * When the "Delivery issue" is clicked.
 * Show the delivery issue help dialog.
 */
class MyMedicineOrderAltConfirmListener implements View.OnClickListener {

    final MyMedicineOrder context;
    final Dialog dialog;

    MyMedicineOrderAltConfirmListener(MyMedicineOrder context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The delivery issue dialog opens first, and then this dialog is closed.
        this.context.showDeliveryIssueHelpDialog();
        this.dialog.dismiss();
    }
}
