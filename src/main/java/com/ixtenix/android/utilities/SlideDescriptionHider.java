/*
 * Slider animation hook that keeps each slide's description layout hidden: it makes the layout
 * invisible when the current slide prepares to leave, when the next slide prepares to show, and
 * when that slide appears. It does nothing when the current slide disappears, and it skips views
 * that have no such layout.
 */
package com.ixtenix.android.utilities;

import android.view.View;

import com.ixtenix.android.R;

public class SlideDescriptionHider implements com.daimajia.slider.library.Animations.BaseAnimationInterface {
    @Override
    public void onPrepareCurrentItemLeaveScreen(View view) {
        View description = view.findViewById(R.id.description_layout);
        if (null != description) {
            // INVISIBLE keeps the layout's space, so hiding the description does not change the
            // size or layout of the slide.
            description.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPrepareNextItemShowInScreen(View view) {
        View description = view.findViewById(R.id.description_layout);
        if (null != description) {
            description.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCurrentItemDisappear(View view) {

    }

    @Override
    public void onNextItemAppear(View view) {
        View description = view.findViewById(R.id.description_layout);
        if (null != description) {
            description.setVisibility(View.INVISIBLE);
        }
    }
}
