/*
 * Turns swipe gestures on a view into feature paging on the goals screen. The base detector
 * reports next and previous swipes, which call showNextFeature and showPreviousFeature, and
 * onTouch passes each touch event it receives to that detector.
 */
package com.ixtenix.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.android.utilities.SwipeGestureDetector;

class GoalsSwipeListener extends SwipeGestureDetector {

    final TryMeGoals goalsScreen;

    GoalsSwipeListener(TryMeGoals goalsScreen, Context context) {
        super(context);
        this.goalsScreen = goalsScreen;
    }

    @Override
    public void onSwipeNext() {
        goalsScreen.showNextFeature();
    }

    @Override
    public void onSwipePrevious() {
        goalsScreen.showPreviousFeature();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

}
