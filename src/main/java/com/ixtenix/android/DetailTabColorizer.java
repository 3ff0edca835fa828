/*
 * Gives every tab of the medicine detail strip the same blue indicator and transparent divider,
 * ignoring the position and reading colors through the loader's activity.
 */
package com.ixtenix.android;

import com.ixtenix.android.utilities.ColorProvider;

class DetailTabColorizer implements ColorProvider {

    final MedicineDetailLoader loader;

    DetailTabColorizer(MedicineDetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public int getIndicatorColor(int position) {
        return loader.detailActivity.getResources().getColor(R.color.blue);
    }

    @Override
    public int getDividerColor(int position) {
        return loader.detailActivity.getResources().getColor(R.color.trans);
    }

}
