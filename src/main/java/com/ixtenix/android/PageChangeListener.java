/*
 * Page-change listener for a support ViewPager whose three callbacks all do nothing, so
 * registering it has no visible effect.
 */
package com.ixtenix.android;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final VaccinationChild child;

    PageChangeListener(VaccinationChild child) {
        this.child = child;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
