/*
 * Dialog button handler that opens the CityList screen from ProductHome with no transition
 * animation and then dismisses the dialog; it does not check which button was pressed.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.content.Intent;

class CityListRedirectListener implements DialogInterface.OnClickListener {
    final ProductHome productHome;

    CityListRedirectListener(ProductHome productHome) {
        this.productHome = productHome;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(productHome, CityList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        productHome.startActivity(intent);
        dialog.dismiss();
    }
}
