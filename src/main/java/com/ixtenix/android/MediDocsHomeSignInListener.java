/*
 * Opens SignIn for a result and then dismisses the dialog. The request code is chosen from the id
 * of the view that raised the sign-in prompt.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * When user is confirmed to Sign in.
 * Open the log-in page.
 */
class MediDocsHomeSignInListener implements DialogInterface.OnClickListener {

    final MediDocsHome context;
    final View sourceView;

    MediDocsHomeSignInListener(MediDocsHome context, View sourceView) {
        this.context = context;
        this.sourceView = sourceView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.context, SignIn.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // records_btn maps to request code 4 and add_iv to 5, so MediDocsHome can tell on return
        // which button led to sign-in. Any other id starts nothing, but the dialog is still
        // dismissed.
        if (this.sourceView.getId() == R.id.records_btn)
            this.context.startActivityForResult(intent, 4);
        else if (this.sourceView.getId() == R.id.add_iv)
            this.context.startActivityForResult(intent, 5);
        dialog.dismiss();
    }
}
