/*
 * Whichever button is pressed, this clears the cart summary's cartLoaded flag and then opens
 * MyPrescription with no transition animation.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * When the dialog button is clicked.
 * Open the MyPrescription page.
 */
class CartSummaryPrescriptionListener implements DialogInterface.OnClickListener {

    final BuyMedicineCartSummary context;

    CartSummaryPrescriptionListener(BuyMedicineCartSummary context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before the new screen starts, because the button value in which is
        // never checked and every button takes this same path.
        this.context.cartLoaded = false;
        Intent intent = new Intent(this.context, MyPrescription.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.context.startActivity(intent);
    }
}
