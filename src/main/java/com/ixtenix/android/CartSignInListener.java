/*
 * Dialog button handler on the cart summary screen that opens SignIn for a result and then
 * dismisses the sign-in prompt.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.content.Intent;

class CartSignInListener implements DialogInterface.OnClickListener{

    final BuyMedicineCartSummary cartSummary;

    CartSignInListener(BuyMedicineCartSummary cartSummary) {
        this.cartSummary = cartSummary;
    }

    @Override
    public void onClick(DialogInterface signInAlertDialog, int which) {
        Intent signInIntent = new Intent(cartSummary, SignIn.class);
        signInIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Request code 38 is handed back to the cart summary's onActivityResult when SignIn
        // finishes, which lets it tell this result apart.
        cartSummary.startActivityForResult(signInIntent, 38);
        signInAlertDialog.dismiss();
    }
}
