/*
 * Dialog button handler that opens Home's city list with the fixed request code 25, the same code
 * HomeViewClickListener picks for tab_ll_2.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

class HomeSettingsClickListener implements DialogInterface.OnClickListener {

    final Home home;
    HomeSettingsClickListener(Home parent) {
        home = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        home.openCityListForResult(25);
    }
}
