package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtenix.android.constant.FitnessOrder;
import com.ixtenix.android.constant.SubPack;
import com.ixtenix.stub.server.BackendServer;
import com.ixtenix.stub.server.ServerRule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Diet packages, goals, session booking, health-pack payment, booking result and fitness orders. */
@RunWith(RobolectricTestRunner.class)
public class DietBookingTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() throws Exception {
        fresh();
        Splash.freeDietExists = false;
        // What Splash stores from the constants' diet plan.
        prefs().edit().putString("SELECTED_CITY", "Delhi").putBoolean("FREE_DIET_EXISTS", false)
                .putString("DIET_PACK", BackendServer.seed("seed-shell.json").getJSONArray("dietPlan").toString()).commit();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The sub-pack rows of DietHome, from its own adapter. */
    static View subPack(DietHome home, int position) {
        ListView list = (ListView) home.findViewById(R.id.package_lv);
        return list.getAdapter().getView(position, null, list);
    }

    /** Goals chosen on TryMeGoals for the first sub-pack, as the screen hands them to TryMe. */
    static Intent goalsChosen() throws Exception {
        TryMeGoals goals = open(TryMeGoals.class, nextStarted(withRowTapped(0)));
        ((CheckBox) ((LinearLayout) goals.findViewById(R.id.goals_ll)).getChildAt(0)).setChecked(true);
        goals.findViewById(R.id.confirm_btn).performClick();
        return nextStarted(goals);
    }

    static DietHome withRowTapped(int row) {
        DietHome home = open(DietHome.class, new Intent());
        subPack(home, row).performClick();
        return home;
    }

    /** TryMe once the trainers and slots have arrived. */
    static TryMe bookingPage(Intent intent) throws Exception {
        TryMe page = open(TryMe.class, intent);
        until(() -> page.timeSpinner.getCount() > 0 && page.trainers.size() > 1);
        return page;
    }

    /** The diet orders the server holds for the signed-in test user, oldest first. */
    JSONArray dietOrders() throws Exception {
        JSONArray all = backend.server.list("orders"), mine = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            if ("Diet".equals(all.getJSONObject(i).getString("type")) && "C9".equals(all.getJSONObject(i).getString("customerRef")))
                mine.put(all.getJSONObject(i));
        return mine;
    }

    JSONObject signIn(int credits) throws Exception {
        JSONObject user = new JSONObject().put("customerRef", "C9").put("name", "Asha").put("mobile", "9876543210").put("credits", credits);
        backend.signIn(user);
        Splash.user = null;
        return user;
    }

    @Test
    public void dietHomeListsEveryPacksSubPacksAndTheFreeDietImageOnlyWithTheEntitlement() throws Exception {
        DietHome home = withRowTapped(2);
        assertEquals(3, ((ListView) home.findViewById(R.id.package_lv)).getAdapter().getCount());
        assertEquals("Weight Management", ((TextView) subPack(home, 0).findViewById(R.id.subcat_name_tv)).getText().toString());
        assertFalse(home.findViewById(R.id.diet_home_iv).hasOnClickListeners());
        Intent goals = nextStarted(home);
        assertEquals("7", goals.getStringExtra("PACKAGEID"));
        assertEquals("Yoga at Home", ((SubPack) goals.getParcelableExtra("SUBPACK")).getName());
        assertFalse(goals.getBooleanExtra("FREE_DIET_USED", true));

        prefs().edit().putBoolean("FREE_DIET_EXISTS", true).commit();
        home = open(DietHome.class, new Intent());
        home.findViewById(R.id.diet_home_iv).performClick();
        subPack(home, 0).performClick();
        assertTrue(nextStarted(home).getBooleanExtra("FREE_DIET_USED", false));
    }

    @Test
    public void goalsStepThroughTheFeaturesAndNeedOneGoalBeforeTryMe() throws Exception {
        TryMeGoals goals = open(TryMeGoals.class, nextStarted(withRowTapped(0)));
        goals.findViewById(R.id.confirm_btn).performClick();
        assertEquals(string(R.string.error_goal_choose), dialogMessage());
        View right = goals.findViewById(R.id.feature_right_iv), left = goals.findViewById(R.id.feature_left_iv);
        assertFalse(left.hasOnClickListeners());
        right.performClick();
        assertFalse(right.hasOnClickListeners());
        left.performClick();
        assertTrue(right.hasOnClickListeners());
        View feature = goals.findViewById(R.id.feature_iv);
        long t = SystemClock.uptimeMillis();
        for (MotionEvent e : new MotionEvent[]{MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0),
                MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 50, 0), MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 50, 0)})
            feature.dispatchTouchEvent(e);
        assertFalse(right.hasOnClickListeners());

        ((CheckBox) ((LinearLayout) goals.findViewById(R.id.goals_ll)).getChildAt(1)).setChecked(true);
        goals.findViewById(R.id.confirm_btn).performClick();
        Intent tryMe = nextStarted(goals);
        assertEquals("Delhi", tryMe.getStringExtra("CITY"));
        assertEquals("[\"Fat loss\"]", tryMe.getStringExtra("GOALS"));
    }

    @Test
    public void bookingShowsTrainersDurationsAndSlotsThenSignsInAndOpensThePayment() throws Exception {
        TryMe page = bookingPage(goalsChosen());
        assertEquals("Priya Sharma", shown(page, R.id.trainer_name_tv));
        page.findViewById(R.id.trainer_right_iv).performClick();
        assertEquals("Rahul Mehta", shown(page, R.id.trainer_name_tv));
        assertEquals(16, page.timeSpinner.getCount());
        assertEquals("10:00 AM - 10:30 AM", page.timeSpinner.getItemAtPosition(0));

        page.findViewById(R.id.duration_right_iv).performClick();
        assertEquals("2 weeks", shown(page, R.id.duration_tv));
        assertEquals(View.GONE, page.findViewById(R.id.session_rl_2).getVisibility());
        page.findViewById(R.id.duration_left_iv).performClick();
        page.findViewById(R.id.session_rb_2).performClick();
        text(page, R.id.mobile_et, "98765");
        page.findViewById(R.id.checkout_btn).performClick();
        assertEquals(string(R.string.error_mobile_length), dialogMessage());

        text(page, R.id.mobile_et, "9876543210");
        page.findViewById(R.id.checkout_btn).performClick();
        assertEquals(string(R.string.signin_confirm), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("PAYMENT", nextForResult(page).intent.getStringExtra("TARGET"));

        signIn(0);
        page.onActivityResult(3, Activity.RESULT_OK, null);
        Intent payment = nextStarted(page);
        assertEquals(PaymentSlidingTabs.class.getName(), payment.getComponent().getClassName());
        assertEquals(500, payment.getIntExtra("AMOUNT", 0));
        assertEquals(0, payment.getIntExtra("MYCREDITS", -1));
        assertEquals("1 week", payment.getStringExtra("DURATION"));
        assertEquals(2, payment.getIntExtra("SESSION_COUNT", 0));
        JSONObject order = dietOrders().getJSONObject(0);
        assertEquals("PENDING", order.getString("status"));
        assertEquals(payment.getStringExtra("TXN_ID"), order.getString("transactionRef"));
        assertEquals("[\"Weight loss\"]", order.getJSONObject("details").getJSONArray("goals").toString());
    }

    @Test
    public void aFreeDietBooksOnlyWithTheEntitlementAndEndsOnTheBookingResult() throws Exception {
        signIn(0).put("freeDiet", true);
        prefs().edit().putBoolean("FREE_DIET_EXISTS", true).commit();
        DietHome home = open(DietHome.class, new Intent());
        home.findViewById(R.id.diet_home_iv).performClick();
        subPack(home, 0).performClick();
        TryMeGoals goals = open(TryMeGoals.class, nextStarted(home));
        ((CheckBox) ((LinearLayout) goals.findViewById(R.id.goals_ll)).getChildAt(0)).setChecked(true);
        goals.findViewById(R.id.confirm_btn).performClick();
        Intent intent = nextStarted(goals);
        TryMe page = bookingPage(intent);
        assertEquals(View.GONE, page.findViewById(R.id.duration_rl).getVisibility());
        text(page, R.id.mobile_et, "9876543210");
        page.findViewById(R.id.checkout_btn).performClick();
        assertEquals("SUCCESS", nextStarted(page).getStringExtra("BOOKING_STATUS"));
        assertFalse(prefs().getBoolean("FREE_DIET_EXISTS", true));

        // Used up: the server books no second free diet.
        page = bookingPage(intent);
        page.timeSpinner.setSelection(1);
        text(page, R.id.mobile_et, "9876543210");
        page.findViewById(R.id.checkout_btn).performClick();
        assertEquals("FAILED", nextStarted(page).getStringExtra("BOOKING_STATUS"));
        assertTrue(ShadowToast.showedToast(string(R.string.error_free_diet_session)));
        assertEquals(1, dietOrders().length());
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedAndDatesRunFromTomorrowForSixDaysWithoutSundays() throws Exception {
        signIn(0);
        Intent intent = goalsChosen();
        TryMe page = bookingPage(intent), other = bookingPage(intent);
        text(page, R.id.mobile_et, "9876543210");
        page.findViewById(R.id.checkout_btn).performClick();
        nextStarted(page);
        text(other, R.id.mobile_et, "9876543210");
        other.findViewById(R.id.checkout_btn).performClick();
        until(() -> ShadowToast.showedToast(string(R.string.E140)));
        assertEquals(15, other.timeSpinner.getCount());
        assertEquals(1, dietOrders().length());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? 2 : 1);
        String shownDate = new SimpleDateFormat("dd-MMM-yyyy").format(tomorrow.getTime());
        assertEquals(shownDate, shown(page, R.id.date_tv));
        page.findViewById(R.id.date_tv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(518400000, picker.getDatePicker().getMaxDate() - picker.getDatePicker().getMinDate());
        Calendar sunday = (Calendar) tomorrow.clone();
        while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
            sunday.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(sunday.get(Calendar.YEAR), sunday.get(Calendar.MONTH), sunday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(string(R.string.msg_sunday_exclude)));
        assertEquals(shownDate, shown(page, R.id.date_tv));
    }

    /** Books the first sub-pack's session as the user would and returns the payment intent. */
    static Intent booked(int slot, boolean secondSession) throws Exception {
        TryMe page = bookingPage(goalsChosen());
        if (secondSession)
            page.findViewById(R.id.session_rb_2).performClick();
        page.timeSpinner.setSelection(slot);
        text(page, R.id.mobile_et, "9876543210");
        page.findViewById(R.id.checkout_btn).performClick();
        return nextStarted(page);
    }

    /** Does what PayU's page in the WebView would: posts the form and tells the client where it went. */
    static void submitPayUForm(PayUGateway gateway) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Object key : gateway.params.keySet())
            form.append('&').append(key).append('=').append(java.net.URLEncoder.encode(String.valueOf(gateway.params.get(key)), "UTF-8"));
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(gateway.paymentUrl).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.substring(1).getBytes("UTF-8"));
        String page = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        shadowOf(gateway.webView).getWebViewClient().onPageFinished(gateway.webView, page.substring(page.indexOf("url=") + 4, page.indexOf('"', page.indexOf("url="))));
    }

    @Test
    public void theWalletPaysFromCreditsWhileAnUnpaidPayUOrBackFailTheBooking() throws Exception {
        JSONObject user = signIn(600);
        PaymentSlidingTabs tabs = open(PaymentSlidingTabs.class, booked(0, true));
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
        assertEquals(string(R.string.care_wallet), pager.getAdapter().getPageTitle(0));
        pager.findViewById(R.id.visit_btn).performClick();
        Intent done = nextStarted(tabs);
        assertEquals("SUCCESS", done.getStringExtra("BOOKING_STATUS"));
        assertEquals(100, user.getInt("credits"));
        assertEquals("SUCCESS", dietOrders().getJSONObject(0).getString("status"));
        BookingCompleted completed = open(BookingCompleted.class, done);
        assertEquals(string(R.string.booking_confirm), shown(completed, R.id.title_tv));
        completed.findViewById(R.id.home_iv).performClick();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, nextStarted(completed).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        tabs = open(PaymentSlidingTabs.class, booked(1, false));
        pager = (ViewPager) tabs.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        pager.findViewById(R.id.payment_btn).performClick();
        PayUGateway gateway = open(PayUGateway.class, nextStarted(tabs));
        assertEquals("300", gateway.amount);
        submitPayUForm(gateway);
        done = nextStarted(gateway);
        assertEquals("FAILED", done.getStringExtra("BOOKING_STATUS"));
        assertEquals("FAILED", dietOrders().getJSONObject(1).getString("status"));
        assertEquals(string(R.string.booking_failed), shown(open(BookingCompleted.class, done), R.id.title_tv));

        tabs = open(PaymentSlidingTabs.class, booked(2, false));
        tabs.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("FAILED", nextStarted(tabs).getStringExtra("BOOKING_STATUS"));
        assertEquals("FAILED", dietOrders().getJSONObject(2).getString("status"));
    }

    @Test
    public void aFitnessOrderFromMyOrdersShowsItsDetailsAndPaysWhatIsOutstanding() throws Exception {
        signIn(100);
        Intent payment = booked(0, false);
        // The booking went through and 200 of it is still to pay (as the dietitian's office records it).
        JSONObject record = dietOrders().getJSONObject(0).put("status", "SUCCESS");
        record.getJSONObject("details").put("outstanding", "200");
        MyOrders orders = open(MyOrders.class, new Intent());
        ListView rows = (ListView) orders.findViewById(R.id.item_lv);
        until(() -> rows.getAdapter().getCount() == 1);
        rows.getAdapter().getView(0, null, rows).performClick();
        MyFitnessOrder order = open(MyFitnessOrder.class, nextStarted(orders));
        assertEquals("Weight Management", shown(order, R.id.sub_pack_tv));
        assertEquals("Weight loss", shown(order, R.id.goals_tv));
        assertEquals("10:00 AM - 10:30 AM", shown(order, R.id.session_time_tv));
        assertEquals(string(R.string.rupee) + "200", shown(order, R.id.outstanding_tv));
        order.findViewById(R.id.pay_btn).performClick();
        Intent pay = nextStarted(order);
        assertEquals(200, pay.getIntExtra("AMOUNT", 0));
        assertEquals(100, pay.getIntExtra("MYCREDITS", 0));
        assertTrue(!pay.getStringExtra("TXN_ID").equals(payment.getStringExtra("TXN_ID")));
    }
}
