/*
 * Gives Home's tabs a blue indicator and a transparent divider, read from the Home activity's
 * resources and the same for every tab position.
 */
package com.ixtenix.android;

import com.ixtenix.android.utilities.ColorProvider;

class HomeTabColorizer implements ColorProvider{

    final Home home;
    HomeTabColorizer(Home parent) {
        home = parent;
    }
    @Override
    public int getIndicatorColor(int position) {
        return home.getResources().getColor(R.color.blue);
    }

    @Override
    public int getDividerColor(int position) {
        return home.getResources().getColor(R.color.trans);
    }
}
