/*
 * Called when the product list started by SplashConstantsTask is updated; it marks the splash work
 * done and goes home if isFinished is set.
 */
package com.ixtenix.android;

import com.ixtenix.android.async.ProductListCallback;

class SplashReadyCallback implements ProductListCallback {
    final SplashConstantsTask task;

    SplashReadyCallback(SplashConstantsTask splashConstantsTask) {
        task = splashConstantsTask;
    }

    @Override
    public void onProductListUpdated() {
        task.splash.isPaused = true;
        if (task.splash.isFinished) {
            task.splash.navigateToHome();
        }
    }
}
