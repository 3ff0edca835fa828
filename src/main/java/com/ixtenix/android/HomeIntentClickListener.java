/*
 * Dialog button handler that starts the intent given at construction from Home, asking for a
 * result under the stored request code, then dismisses the dialog. Home's activity result callback
 * then receives that same code.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.content.Intent;

class HomeIntentClickListener implements DialogInterface.OnClickListener {

    final Home home;
    final Intent intent;
    final int requestCode;
    HomeIntentClickListener( Home parent,  Intent i, int request) {
        home = parent;
        intent = i;
        requestCode = request;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        home.startActivityForResult(intent, requestCode);
        dialogInterface.dismiss();
    }
}
