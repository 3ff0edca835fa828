/*
 * Turns swipes on a TryMe view into trainer changes: a next swipe shows the next trainer and a
 * previous swipe the previous one. onTouch feeds each event to the inherited gestureDetector and
 * returns whether it was consumed.
 */
package com.ixtenix.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.android.utilities.SwipeGestureDetector;

class TryMeGestureListener extends SwipeGestureDetector {
    final TryMe tryMe;

    TryMeGestureListener(TryMe tryMe, Context context) {
        super(context);
        this.tryMe = tryMe;
    }

    @Override
    public void onSwipeNext() {
        tryMe.nextTrainer();
    }

    @Override
    public void onSwipePrevious() {
        tryMe.previousTrainer();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
