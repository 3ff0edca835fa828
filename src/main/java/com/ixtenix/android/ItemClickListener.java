/*
 * Click handler bound to one prescription position that asks the activity to confirm removing the
 * prescription at that index.
 */
package com.ixtenix.android;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final VaccinationChild child;
    final int index;

    ItemClickListener(VaccinationChild child, int index) {
        this.child = child;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        child.confirmRemovePrescription(index);
    }
}
