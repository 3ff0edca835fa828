/*
 * Lazily creates one Google Analytics tracker for the application, and synchronization makes
 * concurrent first calls share that same instance.
 */
package com.ixtenix.android;

import android.app.Application;

public class MyApp extends Application {

    private com.google.android.gms.analytics.Tracker tracker;

    public synchronized com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) {
            com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
            // Analytics - Google
            tracker = analytics.newTracker("UA-00000000-0");
        }
        return tracker;
    }
    
}
