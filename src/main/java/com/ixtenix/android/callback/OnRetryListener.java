package com.ixtenix.android.callback;

/**
 * Called when a list reaches its last row and more items should be requested.
 */
public interface OnRetryListener {
    void onRetry();
}
