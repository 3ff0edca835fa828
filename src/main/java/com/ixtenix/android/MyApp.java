package com.ixtenix.android;

import android.app.Application;

public class MyApp extends Application {

    private com.google.android.gms.analytics.k tracker;

    /**
     * Synchronized lazy initialisation: the application keeps a single tracker, created on first
     * request.
     */
    public synchronized com.google.android.gms.analytics.k getTracker() {
        if (tracker == null) {
            com.google.android.gms.analytics.f analytics = com.google.android.gms.analytics.f.a(this);
            // Analytics - Google
            tracker = analytics.a("UA-00000000-0");
        }
        return tracker;
    }
    
}
