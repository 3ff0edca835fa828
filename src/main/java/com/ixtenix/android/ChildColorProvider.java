/*
 * Supplies colors from the activity's resources: every category gets the pink indicator color and
 * the color resource named trans as the divider.
 */
package com.ixtenix.android;

import com.ixtenix.android.utilities.ColorProvider;

class ChildColorProvider implements ColorProvider {

    final VaccinationChild child;

    ChildColorProvider(VaccinationChild child) {
        this.child = child;
    }

    @Override
    public int getIndicatorColor(int category) {
        // The category argument is ignored, so all categories look the same.
        return child.getResources().getColor(R.color.pink);
    }

    @Override
    public int getDividerColor(int category) {
        return child.getResources().getColor(R.color.trans);
    }

}
