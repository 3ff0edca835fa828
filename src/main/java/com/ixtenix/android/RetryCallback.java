/*
 * Lets a first product-page load that gets no reply ask its owner to offer a retry.
 */
package com.ixtenix.android;

public interface RetryCallback {
    void showRetry();
}
