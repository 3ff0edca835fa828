// Stand-in for the Facebook SDK's AppEventsLogger (an analytics service): logs no app event anywhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
