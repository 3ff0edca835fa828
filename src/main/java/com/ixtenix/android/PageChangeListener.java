package com.ixtenix.android;

/**
 * All three callbacks are empty, so page changes trigger nothing.
 */
class PageChangeListener implements android.support.v4.view.ee {
    final VaccinationChild child;

    PageChangeListener(VaccinationChild child) {
        this.child = child;
    }

    @Override
    public void a(int state) {
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int position) {
    }
}
