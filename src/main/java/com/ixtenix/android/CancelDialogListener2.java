/*
 * Dialog button handler that cancels the dialog it was clicked in, so the dialog closes through
 * its cancel path rather than a plain dismiss.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener{

    final SearchLocality searchLocality;

    CancelDialogListener2(SearchLocality searchLocality) {
        this.searchLocality = searchLocality;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
