/*
 * Dialog button handler that dials a fixed number directly. The call starts only when the
 * CALL_PHONE permission check returns 0; otherwise the click does nothing. The button index is
 * ignored.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

class HelplineDialogListener implements DialogInterface.OnClickListener {
    final TellUsMoreActivity activity;

    HelplineDialogListener(TellUsMoreActivity tellUsMoreActivity) {
        activity = tellUsMoreActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:5550100123"));
        if (ActivityCompat.checkSelfPermission(this.activity, "android.permission.CALL_PHONE") == 0) {
            this.activity.startActivity(intent);
        }
    }
}
