/*
 * Listens to ProductHome's pager: selecting any page but the first collapses the app bar, and
 * selection and scroll-state changes are printed to standard output.
 */
package com.ixtenix.android;

import android.support.v4.view.ViewPager;

class ProductHomePageListener implements ViewPager.OnPageChangeListener {
    final ProductHome productHome;

    ProductHomePageListener(ProductHome productHome) {
        this.productHome = productHome;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position != 0) {
            // setExpanded(false, true) animates the collapse; returning to page 0 leaves the bar
            // as it is.
            productHome.appBarLayout.setExpanded(false, true);
        }
        System.out.println("onPageSelected ="+position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        System.out.println("onPageScrollStateChanged ="+state);
    }
}
