/*
 * Dialog button handler that sends the user from TryMe to SignIn with TARGET set to PAYMENT. It
 * uses request code 3 so TryMe receives the result, then closes the dialog.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.content.Intent;

class SignInRedirectListener implements DialogInterface.OnClickListener {
    final TryMe tryMe;

    SignInRedirectListener(TryMe tryMe) {
        this.tryMe = tryMe;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(tryMe, SignIn.class);
        intent.putExtra("TARGET", "PAYMENT");
        intent.addFlags(65536);
        tryMe.startActivityForResult(intent, 3);
        dialogInterface.dismiss();
    }
}
