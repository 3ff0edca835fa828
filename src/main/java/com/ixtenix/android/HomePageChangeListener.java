/*
 * Page change listener for a pager on Home; each of its three callbacks has an empty body, so
 * scrolling and page selection cause no action here.
 */
package com.ixtenix.android;

class HomePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final Home home;
    HomePageChangeListener(Home parent) {
        home = parent;
    }
    @Override
    public void onPageScrolled(int position, float posnOffset, int posnOffsetPx) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
