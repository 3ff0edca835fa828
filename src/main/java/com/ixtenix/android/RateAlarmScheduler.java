/*
 * Starts or stops an hourly alarm that launches RateService, waking the device and firing first
 * right away; exceptions in either method are only logged at verbose level.
 */
package com.ixtenix.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class RateAlarmScheduler {
    public void scheduleRateAlarm(Context context) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent i = new Intent(context, RateService.class);
            // Request code 17 and an identical RateService intent are used in both methods, so
            // cancelRateAlarm rebuilds a matching PendingIntent and AlarmManager.cancel removes
            // this alarm; changing either value on one side breaks cancellation.
            PendingIntent pi = PendingIntent.getService(context, 17, i, 0);
            /** Set interval 60 minutes */
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                    3600000, pi);
        } catch (Exception ex) {
            Log.v("COG",
                    "Exception during set RateAlarmManager at: "
                            + ex.getMessage());
        }
    }

    public void cancelRateAlarm(Context context) {
        try {
            Intent intent = new Intent(context, RateService.class);
            PendingIntent sender = PendingIntent.getService(context, 17, intent, 0);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(sender);
        } catch (Exception ex) {
            Log.v("COG",
                    "Exception during cancel RateAlarmManager at: "
                            + ex.getMessage());
        }
    }
}
