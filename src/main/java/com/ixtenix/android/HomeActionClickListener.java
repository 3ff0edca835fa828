/*
 * Dialog button handler that opens Home's city list with the request code fixed at construction,
 * then dismisses the dialog, whichever button was pressed.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

class HomeActionClickListener implements DialogInterface.OnClickListener {

    final int target;
    final Home home;
    HomeActionClickListener(Home parent, int t) {
        home = parent;
        target = t;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        home.openCityListForResult(target);
        dialog.dismiss();
    }
}
