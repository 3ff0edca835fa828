/*
 * Callback contract for reporting horizontal and vertical scroll positions as floats.
 */
package com.ixtenix.android;

public interface CoordinateListener {

    void onPositionChanged(float xScroll, float yScroll);
}
