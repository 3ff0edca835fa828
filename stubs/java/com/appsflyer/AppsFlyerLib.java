// Stand-in for AppsFlyer's AppsFlyerLib (an attribution service): keeps the key, sends no tracking or event anywhere.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

    private static String appsFlyerKey;

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void sendTracking(Context context) {
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
