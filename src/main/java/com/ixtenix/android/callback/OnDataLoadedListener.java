package com.ixtenix.android.callback;

/**
 * Called when an adapter's data has changed and its owner should rebind.
 */
public interface OnDataLoadedListener {
    void onDataLoaded();
}
