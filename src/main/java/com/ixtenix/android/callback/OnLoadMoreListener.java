package com.ixtenix.android.callback;

/**
 * Called when a list has scrolled to its last row and the next page should be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
