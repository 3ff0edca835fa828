/*
 * Yes-button handler that opens SignIn for a result with request code 1 on MedicineHome and then
 * dismisses the dialog. The which argument is never checked.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * When the user clicks on yes button.
 * Open sign in page.
 */
class MedicineHomeSignInListener implements DialogInterface.OnClickListener {

    final MedicineHome context;

    MedicineHomeSignInListener(MedicineHome context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, SignIn.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.context.startActivityForResult(intent, 1);
        dialog.dismiss();
    }
}
