package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

/**
 * When the "Reschedule my order" is clicked.
 * Open a support page with topic preloaded.
 * And then dismiss the custom dialog box.
 */
class MyMedicineOrderStatusRescheduleListener implements View.OnClickListener {

    final MyMedicineOrder context;
    final Dialog dialog;

    MyMedicineOrderStatusRescheduleListener(MyMedicineOrder context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The topic is stored on the screen first, so it is already in place when openTellUsMore
        // runs.
        this.context.topic = this.context.getResources().getString(R.string.need_order_status_reschedule_order);
        this.context.openTellUsMore();
        this.dialog.dismiss();
    }
}
