/*
 * Dialog button handler that only dismisses its own dialog, whichever button is pressed.
 */
package com.ixtenix.android.utilities;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
