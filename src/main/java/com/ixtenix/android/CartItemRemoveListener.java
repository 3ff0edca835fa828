/*
 * Click handler bound to one cart row. It asks the cart summary screen to confirm removal of the
 * prescription at its fixed index.
 */
package com.ixtenix.android;

import android.view.View;

class CartItemRemoveListener implements View.OnClickListener {

    final BuyMedicineCartSummary summary;
    final int index;

    CartItemRemoveListener(BuyMedicineCartSummary activity, int index) {
        this.summary = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        summary.confirmRemovePrescription(index);
    }

}
