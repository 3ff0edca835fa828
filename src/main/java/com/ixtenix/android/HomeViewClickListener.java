/*
 * Dialog button handler that maps the view id fixed at construction to a request code, opens
 * Home's city list with it and then dismisses the dialog.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

class HomeViewClickListener implements DialogInterface.OnClickListener {
    final int viewId;
    final Home home;
    HomeViewClickListener(Home parent, int v) {
        home = parent;
        viewId = v;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An id not matched below keeps 0. viewall and rel_subscriptions both map to 133, while
        // add_image_subscription maps to 132.
        int target = 0;

        // map the clicked view to its request code
        if (viewId == R.id.search_rl) target = 10;
        else if (viewId == R.id.cart_iv) target = 11;
        else if (viewId == R.id.tab_ll_1) target = 9;
        else if (viewId == R.id.tab_ll_2) target = 25;
        else if (viewId == R.id.viewall || viewId == R.id.rel_subscriptions) target = 133;
        else if (viewId == R.id.add_image_subscription) target = 132;

        home.openCityListForResult(target);
        dialog.dismiss();
    }
}
