package com.ixtenix.android.utilities;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps a {@link SlidingTabLayout}'s indicator and scroll in step with its pager, and hands each
 * event on to the listener set with setOnPageChangeListener.
 */
class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

    final SlidingTabLayout layout;
    private int scrollState;

    InternalViewPagerListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = layout.tabStrip.getChildCount();
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        layout.tabStrip.onViewPagerPageChanged(position, positionOffset);

        View selectedTitle = layout.tabStrip.getChildAt(position);
        int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
        layout.scrollToTab(position, extraOffset);

        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A tap on a tab changes the page with no scroll events in between.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            layout.tabStrip.onViewPagerPageChanged(position, 0f);
            layout.scrollToTab(position, 0);
        }

        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageSelected(position);
        }
    }
}
