/*
 * Click handler that only dismisses the dialog passed in at construction. The order screen and the
 * clicked view are left untouched.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss the custom dialog box.
 */
class MyMedicineOrderCloseListener implements View.OnClickListener {

    final MyMedicineOrder context;
    final Dialog dialog;

    MyMedicineOrderCloseListener(MyMedicineOrder context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
