package com.ixtenix.android.async;

/**
 * Told when ProductListTask has finished, on the main thread.
 */
public interface ProductListCallback {
    void onProductListUpdated();
}
