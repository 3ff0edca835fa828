/*
 * Runnable that pages the activity's image scroll view one page to the right when run.
 */
package com.ixtenix.android;

import android.view.View;

class ScrollRightRunnable implements Runnable {

    final VaccinationChild child;

    ScrollRightRunnable(VaccinationChild child) {
        this.child = child;
    }

    @Override
    public void run() {
        child.imagesScrollView.pageScroll(View.FOCUS_RIGHT);
    }

}
