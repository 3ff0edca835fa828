/*
 * Dialog button handler that closes the Home activity by calling finish, whichever button was
 * pressed.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

class HomeFinishClickListener implements DialogInterface.OnClickListener {
    final Home home;
    HomeFinishClickListener (Home parent) {
        home = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish this activity
        home.finish();
    }
}
