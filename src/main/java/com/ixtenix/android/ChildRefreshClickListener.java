/*
 * Click handler that asks the activity to show its add-more dialog, ignoring which view was
 * clicked.
 */
package com.ixtenix.android;

import android.view.View;

class ChildRefreshClickListener implements View.OnClickListener {

    final VaccinationChild child;

    ChildRefreshClickListener(VaccinationChild child) {
        this.child = child;
    }

    @Override
    public void onClick(View v) {
        child.showAddMoreDialog();
    }

}
