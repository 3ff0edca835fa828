package com.ixtenix.android.callback;

/**
 * Called when a step that the host started has finished.
 */
public interface OnFinishListener {
    void onFinished();
}
