package com.ixtenix.android.utilities;

/**
 * Gives a {@link SlidingTabLayout} the colours of the indicator under the tab at a position and of
 * the divider after it.
 */
public interface ColorProvider {

    int getIndicatorColor(int position);

    int getDividerColor(int position);
}
