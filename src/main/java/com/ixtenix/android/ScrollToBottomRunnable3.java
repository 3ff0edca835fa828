/*
 * Scrolls the page's image scroll view one page to the right each time it runs.
 */
package com.ixtenix.android;

import android.view.View;

class ScrollToBottomRunnable3 implements Runnable {

    final VaccinationBooking page;

    ScrollToBottomRunnable3(VaccinationBooking page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.imagesScrollView.pageScroll(View.FOCUS_RIGHT);
    }

}
