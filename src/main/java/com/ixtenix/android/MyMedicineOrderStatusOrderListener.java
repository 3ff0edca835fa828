package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

/**
 * When the "Order status of my order" is clicked.
 * Open a support page with topic preloaded.
 * And then dismiss the custom dialog box.
 */
class MyMedicineOrderStatusOrderListener implements View.OnClickListener {

    final MyMedicineOrder context;
    final Dialog dialog;

    MyMedicineOrderStatusOrderListener(MyMedicineOrder context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The topic is stored on the screen before openTellUsMore runs, and the dialog closes
        // last.
        this.context.topic = this.context.getResources().getString(R.string.need_order_status_of_order);
        this.context.openTellUsMore();
        this.dialog.dismiss();
    }
}
