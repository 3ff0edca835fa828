/*
 * Supplies tab colours for the generic detail screen from the loader's activity resources: a blue
 * indicator and a transparent divider, the same for every tab position.
 */
package com.ixtenix.android;

import com.ixtenix.android.utilities.ColorProvider;

class GenericDetailTabColorizer implements ColorProvider {
    final GenericMedDetailLoader loader;
    GenericDetailTabColorizer(GenericMedDetailLoader parent) {
        loader = parent;
    }
    @Override
    public int getIndicatorColor(int position) {
        return loader.detail.getResources().getColor(R.color.blue);
    }

    @Override
    public int getDividerColor(int position) {
        return loader.detail.getResources().getColor(R.color.trans);
    }
}
