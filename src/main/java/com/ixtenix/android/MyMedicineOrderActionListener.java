/*
 * Click handler that asks MyMedicineOrder to show its need-help dialog. The clicked view is
 * ignored.
 */
package com.ixtenix.android;

import android.view.View;

/**
 * Show the need-help dialog.
 */
class MyMedicineOrderActionListener implements View.OnClickListener {

    final MyMedicineOrder context;

    MyMedicineOrderActionListener(MyMedicineOrder context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        this.context.showNeedHelpDialog();
    }
}
