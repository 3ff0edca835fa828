package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;

import com.ixtenix.android.adapter.ReminderDatabaseHelper;
import com.ixtenix.android.constant.Reminder;
import com.ixtenix.android.constant.SubReminder;
import com.ixtenix.stub.server.ServerRule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rating (RateService, RateMe), push (GCM registration, messages) and the reboot receiver. */
@RunWith(RobolectricTestRunner.class)
public class ShellServicesTest {
    @Rule public ServerRule backend = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        fresh();
        backend.signIn(new JSONObject().put("customerRef", "C1001").put("name", "Asha Rao").put("mobile", "9876543210"));
    }

    /** The app's task is in front (inFront) or another app's is. */
    private void front(boolean inFront) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(inFront ? app.getPackageName() : "com.other.app", "Top");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private Intent nextAppStart() throws Exception {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static RateMe rate(Intent intent, float stars) {
        RateMe rateMe = Robolectric.buildActivity(RateMe.class, intent).setup().get();
        ((RatingBar) rateMe.findViewById(R.id.rating_bar)).setRating(stars);
        rateMe.findViewById(R.id.submit_btn).performClick();
        return rateMe;
    }

    @Test
    public void deliveredOrdersAreRatedMedicineFirstThenDiet() throws Exception {
        front(true);
        Robolectric.buildService(RateService.class).create().startCommand(0, 1);
        Intent medicine = nextAppStart();
        assertEquals("Medicine", medicine.getStringExtra("ORDER_TYPE"));
        assertEquals(1, new org.json.JSONArray(medicine.getStringExtra("UN_RATED_DIET")).length());

        RateMe first = Robolectric.buildActivity(RateMe.class, medicine).setup().get();
        first.findViewById(R.id.submit_btn).performClick();
        assertEquals(string(R.string.error_rating_empty), dialogMessage());
        first = rate(medicine, 4);
        Intent diet = nextStarted(first);
        assertEquals("Diet", diet.getStringExtra("ORDER_TYPE"));
        assertEquals(string(R.string.rate_title_diet), shown(Robolectric.buildActivity(RateMe.class, diet).setup().get(), R.id.rate_tv));
        RateMe second = rate(diet, 5);
        until(second::isFinishing);
        assertNull(prefs().getString("UN_RATED_ORDERS", null));
        assertEquals("{\"medOrders\":[],\"dOrders\":[]}",
                com.ixtenix.android.utilities.ApiClient.postRequest("FetchUnRated", "{}", app).split("\\|")[1]);
    }

    @Test
    public void inTheBackgroundTheUnratedOrdersWaitForHome() throws Exception {
        front(false);
        Robolectric.buildService(RateService.class).create().startCommand(0, 1);
        until(() -> prefs().getString("UN_RATED_ORDERS", null) != null);
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(RateMe.class.getName(), nextAppStart().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void pushRegistersTheTokenAndAMessageOpensTheScreenOfItsType() throws Exception {
        MyGcmRegistrationService registration = Robolectric.buildService(MyGcmRegistrationService.class).create().get();
        registration.onHandleIntent(new Intent());
        until(() -> prefs().getString("GCM_TOKEN", null) != null);
        assertEquals(prefs().getString("GCM_TOKEN", null), backend.server.list("devices").getJSONObject(0).getString("GCMID"));

        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        assertEquals(MyGcmRegistrationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Bundle data = new Bundle();
        data.putString("title", "Invite friends");
        data.putString("message", "{\"type\":\"GCM105\",\"message\":\"Earn Rs. 100 for each friend\"}");
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived("sender", data);
        android.app.Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Home.class.getName(), tap.getComponent().getClassName());
        assertEquals("INVITE_EARN", tap.getStringExtra("TARGET"));
    }

    @Test
    public void afterARebootTheRemindersAndTheRateAlarmAreSetAgain() throws Exception {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 1);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 6);
        SimpleDateFormat date = new SimpleDateFormat("dd MMM yyyy");
        new ReminderDatabaseHelper(app).insertReminder(new Reminder(0, "Paracetamol", date.format(start.getTime()), date.format(end.getTime()),
                1, "Tablet", "white", 1, true, System.currentTimeMillis(), new ArrayList(Arrays.asList(new SubReminder(0, "08:00 AM", 0)))));

        new RebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        boolean rate = false, reminder = false;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent fires = shadowOf(alarm.operation).getSavedIntent();
            rate |= fires.getComponent().getClassName().equals(RateService.class.getName()) && alarm.interval == 3600000;
            reminder |= fires.getComponent().getClassName().equals(ReminderAlarmPopUp.class.getName());
        }
        assertTrue(rate && reminder);
    }
}
