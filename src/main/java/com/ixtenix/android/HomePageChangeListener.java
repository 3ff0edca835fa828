package com.ixtenix.android;

/**
 * Every callback here is empty, so page changes on the home pager trigger nothing.
 */
class HomePageChangeListener implements android.support.v4.view.ee {

    final Home home;
    HomePageChangeListener(Home parent) {
        home = parent;
    }
    @Override
    public void a(int position, float posnOffset, int posnOffsetPx) {

    }

    @Override
    public void a(int position) {

    }

    @Override
    public void b(int position) {

    }
}
