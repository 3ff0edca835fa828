/*
 * Dialog button handler that closes the owning details activity whichever button index it
 * receives.
 */
package com.ixtenix.android.subscription;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final EnterDetailsActivity activity;

    FinishActivityListener(EnterDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.finish();
    }
}
