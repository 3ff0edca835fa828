/*
 * Dialog button handler that opens the sign-up screen with no transition animation, asks for a
 * result with request code 2, and then dismisses the dialog.
 */
package com.ixtenix.android.subscription;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixtenix.android.SignUp;

class SignUpDialogListener implements DialogInterface.OnClickListener{
    final EnterDetailsActivity activity;

    SignUpDialogListener(EnterDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SignUp.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The result comes back to this activity's onActivityResult tagged with request code 2.
        activity.startActivityForResult(intent, 2);
        dialog.dismiss();
    }
}
