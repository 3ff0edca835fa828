package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtenix.android.adapter.ReminderDatabaseHelper;
import com.ixtenix.android.constant.Reminder;
import com.ixtenix.stub.server.ServerRule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Medicine reminders: create (with the medicine search), list, edit, the alarm popup, reboot. */
@RunWith(RobolectricTestRunner.class)
public class HealthReminderTest {
    @Rule public ServerRule backend = new ServerRule();

    private final SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy"), time = new SimpleDateFormat("hh:mm aa");

    private static String at(SimpleDateFormat format, long millis) {
        return format.format(millis);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fills the create form (one time row) and saves it. */
    private ReminderCreate create(Intent intent, String medicine, long start, long end, long dose) {
        ReminderCreate create = Robolectric.buildActivity(ReminderCreate.class, intent).setup().get();
        text(create, R.id.search_et, medicine);
        text(create, R.id.start_date_tv, at(day, start));
        text(create, R.id.end_date_tv, at(day, end));
        // the time row's picker
        ((LinearLayout) create.findViewById(R.id.rem_list_ll)).getChildAt(0).findViewById(R.id.time_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(dose);
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        create.findViewById(R.id.set_reminder_btn).performClick();
        return create;
    }

    private static long minute(long millis) {
        return millis / 60000 * 60000;
    }

    @Test
    public void aReminderCreatedFromHomeIsStoredListedAndRingsAtItsTime() throws Exception {
        // Home's explore page of reminders, with none yet, opens the reminders as a whole.
        Home hub = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(hub).clearNextStartedActivities();
        ((ViewPager) hub.findViewById(R.id.explore_view_pager)).getChildAt(0).performClick();
        ReminderHome home = Robolectric.buildActivity(ReminderHome.class, nextStarted(hub)).setup().get();
        home.findViewById(R.id.add_iv).performClick();
        IntentForResult add = nextForResult(home);
        assertEquals(18, add.requestCode);

        ReminderCreate create = Robolectric.buildActivity(ReminderCreate.class, add.intent).setup().get();
        create.findViewById(R.id.search_et).performClick();
        IntentForResult search = nextForResult(create);
        assertEquals(ReminderMedList.class.getName(), search.intent.getComponent().getClassName());
        ReminderMedList medList = Robolectric.buildActivity(ReminderMedList.class, search.intent).setup().get();
        text(medList, R.id.search_et, "crocin");
        ListView results = medList.findViewById(R.id.search_result);
        until(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        View row = results.getAdapter().getView(1, null, results);
        assertEquals("Crocin 500 Tablet", ((TextView) row.findViewById(R.id.medname)).getText().toString());
        row.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(medList).getResultCode());
        shadowOf(create).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(medList).getResultIntent());
        assertEquals("Crocin 500 Tablet", shown(create, R.id.search_et));

        long now = System.currentTimeMillis(), dose = now + 2 * 3600000L;
        create = create(add.intent, shown(create, R.id.search_et), now, now + 3 * 86400000L, dose);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        List<Reminder> stored = new ReminderDatabaseHelper(create).getAllReminders();
        assertEquals(1, stored.size());
        assertEquals("Crocin 500 Tablet", stored.get(0).getMedName());
        ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(minute(dose), alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderAlarmPopUp.class.getName(), fired.getComponent().getClassName());
        assertEquals(stored.get(0).getId(), fired.getIntExtra("REMINDER_ID", 0));

        shadowOf(home).receiveResult(add.intent, Activity.RESULT_OK, null);
        until(() -> home.findViewById(R.id.rem_list_view).getVisibility() == View.VISIBLE);
        ListView today = home.findViewById(R.id.rem_list_view);
        View item = today.getAdapter().getView(0, null, today);
        assertEquals("Crocin 500 Tablet", ((TextView) item.findViewById(R.id.med_name_tv)).getText().toString());
    }

    @Test
    public void theAlarmShowsTheDoseSetsTheNextOneAndSnoozes() throws Exception {
        long now = System.currentTimeMillis(), dose = now - 2 * 3600000L;
        // Started two days ago and runs two more days: its time passed today, so it rings tomorrow.
        create(new Intent(), "Dolo 650", now - 2 * 86400000L, now + 2 * 86400000L, dose);
        ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(minute(dose) + 86400000L, alarm.triggerAtTime);

        // the device's alarm tone
        Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ReminderAlarmPopUp popup = Robolectric.buildActivity(ReminderAlarmPopUp.class, shadowOf(alarm.operation).getSavedIntent()).setup().get();
        assertEquals("Dolo 650", shown(popup, R.id.med_name_tv));
        assertEquals(at(time, dose), shown(popup, R.id.time_tv));
        assertEquals(minute(dose) + 86400000L, alarms().getNextScheduledAlarm().triggerAtTime);

        ((Spinner) popup.findViewById(R.id.snooze_spinner)).setSelection(1);
        long before = System.currentTimeMillis();
        popup.findViewById(R.id.snooze_btn).performClick();
        assertTrue(popup.isFinishing());
        long snoozed = alarms().getNextScheduledAlarm().triggerAtTime;
        assertTrue(snoozed >= before + 10 * 60000L && snoozed <= System.currentTimeMillis() + 10 * 60000L);
    }

    @Test
    public void editingOffCancelsTheAlarmsAndRebootSetsOnlyEnabledOnes() throws Exception {
        long now = System.currentTimeMillis();
        create(new Intent(), "Crocin 500 Tablet", now, now + 86400000L, now + 3600000L);
        assertEquals(1, alarms().getScheduledAlarms().size());

        ReminderHome home = Robolectric.buildActivity(ReminderHome.class).setup().get();
        // the "All" page, the pager's second page
        ListView list = ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.rem_list_view);
        list.getAdapter().getView(0, null, list).performClick();
        IntentForResult edit = nextForResult(home);
        assertEquals(ReminderUpdate.class.getName(), edit.intent.getComponent().getClassName());

        ReminderUpdate update = Robolectric.buildActivity(ReminderUpdate.class, edit.intent).setup().get();
        assertEquals("Crocin 500 Tablet", shown(update, R.id.search_et));
        update.findViewById(R.id.home_iv).performClick();
        update.findViewById(R.id.set_reminder_btn).performClick();
        assertTrue(update.isFinishing());
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertFalse(((Reminder) new ReminderDatabaseHelper(update).getAllReminders().get(0)).isEnabled());

        create(new Intent(), "Dolo 650", now, now + 86400000L, now + 3600000L);
        ShadowAlarmManager.reset();
        new RebootReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void theFormRefusesMissingFieldsAndAStartAfterTheEnd() throws Exception {
        ReminderCreate create = Robolectric.buildActivity(ReminderCreate.class).setup().get();
        create.findViewById(R.id.set_reminder_btn).performClick();
        assertEquals(string(R.string.error_med_name_empty), dialogMessage());
        long now = System.currentTimeMillis();
        create(new Intent(), "Dolo 650", now + 86400000L, now, now);
        assertEquals(string(R.string.error_start_end_date), dialogMessage());
        assertEquals(0, new ReminderDatabaseHelper(create).getAllReminders().size());
    }

    @Test
    public void theMedicineSearchWithoutTheServerSaysTheInternetIsMissing() throws Exception {
        backend.server.stop();
        ReminderMedList medList = Robolectric.buildActivity(ReminderMedList.class).setup().get();
        text(medList, R.id.search_et, "dolo");
        until(() -> ShadowToast.showedToast(string(R.string.missing_internet)));
    }
}
