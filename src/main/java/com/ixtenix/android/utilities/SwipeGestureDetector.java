package com.ixtenix.android.utilities;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener whose gestureDetector turns a horizontal fling into onSwipeNext (right to left)
 * or onSwipePrevious (left to right); subclasses pass their touches to gestureDetector in onTouch.
 */
public abstract class SwipeGestureDetector implements View.OnTouchListener {

    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;

    protected final GestureDetector gestureDetector;

    public SwipeGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float distanceX = e2.getX() - e1.getX();
                if (Math.abs(distanceX) < SWIPE_MIN_DISTANCE || Math.abs(distanceX) < Math.abs(e2.getY() - e1.getY())
                        || Math.abs(velocityX) < SWIPE_MIN_VELOCITY) {
                    return false;
                }
                if (distanceX < 0) {
                    onSwipeNext();
                } else {
                    onSwipePrevious();
                }
                return true;
            }
        });
    }

    public abstract void onSwipeNext();

    public abstract void onSwipePrevious();
}
