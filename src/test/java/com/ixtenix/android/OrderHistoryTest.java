package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.constant.Prescription;
import com.ixtenix.stub.server.ServerRule;
import com.paytm.pgsdk.PaytmPGService;

import java.io.File;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My orders (medicine and diet orders of customer C1001, seeded) and the medicine order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {
    @Rule public ServerRule backend = new ServerRule();
    private String pendingNo, deliveredNo;

    @Before
    public void setUp() throws Exception {
        fresh();
        backend.signIn(new JSONObject().put("customerRef", "C1001").put("name", "Asha Rao").put("mobile", "9876543210"));
        Splash.cacheMap.clear();
        Splash.responseMap.clear();
        Splash.resultMap.clear();
        JSONArray orders = backend.server.list("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("status").equals("S02"))
                pendingNo = order.getJSONObject("details").getString("orderId");
            if (order.getString("status").equals("S08"))
                deliveredNo = order.getJSONObject("details").getString("orderId");
        }
    }

    private static View row(Activity activity, int position) {
        ListView rows = (ListView) activity.findViewById(R.id.item_lv);
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private MyOrders myOrders() throws Exception {
        final MyOrders myOrders = Robolectric.buildActivity(MyOrders.class).setup().get();
        until(() -> myOrders.orders.size() == 3);
        return myOrders;
    }

    /** The order detail opened by its number, as the success screen and a push message open it. */
    private MyMedicineOrder detail(String orderNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMedicineOrder.class)
                .putExtra("ORDER_NO", orderNo).putExtra("ItemClick", "");
        final MyMedicineOrder detail = Robolectric.buildActivity(MyMedicineOrder.class, intent).setup().get();
        until(() -> detail.findViewById(R.id.page_sv).getVisibility() == View.VISIBLE);
        return detail;
    }

    private JSONObject stored(String orderNo) throws Exception {
        JSONArray orders = backend.server.list("orders");
        for (int i = 0; i < orders.length(); i++)
            if (orders.getJSONObject(i).getJSONObject("details").getString("orderId").equals(orderNo))
                return orders.getJSONObject(i);
        return null;
    }

    @Test
    public void myOrdersListsMedicineAndDietOrdersNewestFirstAndOpensThem() throws Exception {
        MyOrders myOrders = myOrders();
        View pending = row(myOrders, 0);
        assertEquals(string(R.string.order_no) + pendingNo, text(pending, R.id.orderno_tv));
        assertEquals("Pending", text(pending, R.id.status_tv));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.order_pending_rl).getVisibility());
        assertEquals("Success", text(row(myOrders, 1), R.id.status_tv));
        assertEquals(string(R.string.order_no) + deliveredNo, text(row(myOrders, 2), R.id.orderno_tv));

        pending.performClick();
        ShadowActivity.IntentForResult open = shadowOf(myOrders).getNextStartedActivityForResult();
        assertEquals(8, open.requestCode);
        assertEquals("PENDING", open.intent.getStringExtra("STATUS"));
        assertEquals("", open.intent.getStringExtra("ItemClick"));
        pending.findViewById(R.id.need_help).performClick();
        assertEquals("NeedHelp", shadowOf(myOrders).getNextStartedActivityForResult().intent.getStringExtra("ItemClick"));
        row(myOrders, 1).performClick();
        assertEquals(MyFitnessOrder.class.getName(), shadowOf(myOrders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailShowsTheTrackerAndACancelReloadsMyOrders() throws Exception {
        MyOrders myOrders = myOrders();
        row(myOrders, 0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(myOrders).getNextStartedActivityForResult();
        final MyMedicineOrder detail = Robolectric.buildActivity(MyMedicineOrder.class, open.intent).setup().get();
        assertEquals("PENDING", shown(detail, R.id.status_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.medicine_rl).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_btn).getVisibility());

        detail.findViewById(R.id.cancel_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(detail::isFinishing);
        assertEquals(string(R.string.successed_cancel_order), toast());
        assertEquals("S15", stored(pendingNo).getString("status"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(myOrders).receiveResult(open.intent, Activity.RESULT_OK, null);
        final MyOrders reloaded = myOrders;
        until(() -> reloaded.orders.size() == 3);
        assertEquals("Cancelled", text(row(myOrders, 0), R.id.status_tv));
    }

    @Test
    public void theDetailShowsAnEveningOrderTimeWithPm() throws Exception {
        Calendar evening = Calendar.getInstance();
        evening.set(2025, Calendar.DECEMBER, 7, 18, 11);
        stored(pendingNo).getJSONObject("details").put("createdAt", evening.getTimeInMillis());
        assertEquals("07 Dec 2025 | 06:11 PM", shown(detail(pendingNo), R.id.order_date_tv));
    }

    @Test
    public void cancellingADeliveredOrderShowsTheServersRefusal() throws Exception {
        MyMedicineOrder detail = detail(pendingNo);
        stored(pendingNo).put("status", "S08").getJSONObject("details").put("isCancellable", false);
        detail.findViewById(R.id.cancel_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> string(R.string.E101).equals(toast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void payingAnUnpaidOrderThroughPaytmHidesPay() throws Exception {
        MyMedicineOrder detail = detail(pendingNo);
        detail.findViewById(R.id.pay_btn).performClick();
        ShadowActivity.IntentForResult pay = nextForResult(detail);
        assertEquals(30, pay.requestCode);
        PaymentList list = Robolectric.buildActivity(PaymentList.class, pay.intent).setup().get();
        assertEquals(16777220, list.trigger);
        assertEquals(2, ((ListView) list.findViewById(R.id.item_lv)).getAdapter().getCount());

        PaytmPGService.payNextTransaction();
        ListView rows = (ListView) list.findViewById(R.id.item_lv);
        rows.getAdapter().getView(1, null, rows).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        until(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(stored(pendingNo).getJSONObject("details").getBoolean("paid"));
        shadowOf(detail).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, detail.findViewById(R.id.pay_btn).getVisibility());
    }

    @Test
    public void addedPrescriptionsAreUploaded() throws Exception {
        final MyMedicineOrder detail = detail(pendingNo);
        // the add tile after the order's (no) prescriptions opens the gallery for more
        detail.imageGallery.getChildAt(0).findViewById(R.id.grid_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(16, pick.requestCode);
        assertEquals("PRESCRIPTION", pick.intent.getStringExtra("IMAGE_TYPE"));
        // a picked image as onActivityResult adds it (Robolectric can't show a file image on SDK 35)
        File image = File.createTempFile("rx-", ".jpg");
        detail.prescriptions.add(new Prescription(image.getPath(), false, "15 Dec"));
        detail.uploadButton.performClick();
        until(() -> string(R.string.pres_updated).equals(toast()));
        assertEquals(1, stored(pendingNo).getJSONObject("details").getJSONArray("prescriptionLinks").length());
    }

    @Test
    public void refillPutsTheOrderableItemsInTheCart() throws Exception {
        MyMedicineOrder detail = detail(pendingNo);
        detail.findViewById(R.id.refill_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // one item of this order (Corex) is banned
        assertEquals(string(R.string.refill_confirm_banned_items), dialogMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BuyMedicineCartSummary.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertEquals("[M103]", Splash.cacheMap.keySet().toString());
        assertEquals("FROMBUYMEDREFILL", Splash.source);
    }

    @Test
    public void needHelpTopicsOpenTellUsMoreForTheOrder() throws Exception {
        MyMedicineOrder detail = detail(deliveredNo);
        detail.findViewById(R.id.need_help_tv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.order_status_rl).performClick();
        assertFalse(sheet.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.order_status_of_order_rl).performClick();
        Intent tell = shadowOf(detail).getNextStartedActivity();
        assertEquals(TellUsMoreActivity.class.getName(), tell.getComponent().getClassName());
        assertEquals(string(R.string.need_order_status_of_order), tell.getStringExtra("topic"));
        assertEquals(deliveredNo, tell.getStringExtra("ORDER_NO"));

        detail.findViewById(R.id.need_help_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.need_issue).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.need_issue_missing_order_rl).performClick();
        assertEquals("MissingOrder", shadowOf(detail).getNextStartedActivity().getStringExtra("topic"));
    }

    @Test
    public void aPushMessageOpensTheOrderAndBackLeadsHome() throws Exception {
        MyGcmListenerService gcm = Robolectric.buildService(MyGcmListenerService.class).create().get();
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
        Bundle data = new Bundle();
        data.putString("title", "IxteNix");
        // two orders' messages: each notification opens its own order
        for (String orderNo : new String[] {deliveredNo, pendingNo}) {
            data.putString("message", new JSONObject().put("type", "GCM103")
                    .put("message", new JSONObject().put("msg", "Your order is on its way").put("orderId", orderNo)).toString());
            gcm.onMessageReceived("sender", data);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.Map<String, Intent> opens = new java.util.HashMap<>();
        for (android.app.Notification posted : shadowOf(manager).getAllNotifications()) {
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            opens.put(tap.getStringExtra("ORDER_NO"), tap);
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(deliveredNo, pendingNo)), opens.keySet());
        Intent open = opens.get(deliveredNo);
        final MyMedicineOrder detail = Robolectric.buildActivity(MyMedicineOrder.class, open).setup().get();
        until(() -> detail.findViewById(R.id.page_sv).getVisibility() == View.VISIBLE);
        assertEquals("SUCCESS", shown(detail, R.id.status_tv));
        detail.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
