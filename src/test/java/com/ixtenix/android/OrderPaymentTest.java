package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.constant.PaymentGateway;
import com.ixtenix.android.constant.Pharmacy;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.stub.server.ServerRule;
import com.paytm.pgsdk.PaytmPGService;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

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
import org.robolectric.shadows.ShadowDialog;

/** Review order, then cash on delivery, PayU or Paytm, and the success screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() throws Exception {
        fresh();
        backend.signIn(new JSONObject().put("customerRef", "C9").put("name", "Asha Rao").put("mobile", "9876543210"));
        prefs().edit().putString("SELECTED_CITY", "Delhi").putFloat("FREE_DEL_AMT", 350).putFloat("DEL_CHARGES", 50).commit();
        Splash.cacheMap.clear();
        Splash.responseMap.clear();
        Splash.resultMap.clear();
        Splash.cacheMap.put("M101", new Medicine("M101", "Crocin 500 Tablet", "Tablet", "Strip", false, 2, "GSK", 30, 27, "", "", false, ""));
        Splash.retryCount = 2;
        Splash.source = "FROMBUYMEDSEARCH";
    }

    /** ReviewOrder as the pharmacy list starts it, once its review notes have come. */
    private ReviewOrder review() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewOrder.class)
                .putExtra("ADDRESS", new Address("A1", "Home", "Asha Rao", "9876543210", "12", "MG Road", "Saket", "Delhi", "28.5", "77.2"))
                .putExtra("PHARMACY", new Pharmacy("PH1", "Apollo", 12, "4.5", "Today")).putExtra("PROMO_CODE", "")
                .putExtra("TOT_MED_AMT", 60f).putExtra("NET_MED_AMT", 54f);
        final ReviewOrder review = Robolectric.buildActivity(ReviewOrder.class, intent).setup().get();
        until(() -> review.continueButton.hasOnClickListeners());
        return review;
    }

    /** Review, Continue: the payment list ReviewOrder opens. */
    private PaymentList paymentList() throws Exception {
        ReviewOrder review = review();
        review.continueButton.performClick();
        Intent list = nextStarted(review);
        return Robolectric.buildActivity(PaymentList.class, list).setup().get();
    }

    private static void tap(PaymentList list, int row) {
        ListView rows = (ListView) list.findViewById(R.id.item_lv);
        rows.getAdapter().getView(row, null, rows).performClick();
    }

    /** The orders the stand-in stored for this customer (C1001's seeded ones aside). */
    private ArrayList<JSONObject> orders() throws Exception {
        ArrayList<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < backend.server.list("orders").length(); i++)
            if (backend.server.list("orders").getJSONObject(i).getString("customerRef").equals("C9"))
                mine.add(backend.server.list("orders").getJSONObject(i));
        return mine;
    }

    private JSONObject transaction(String txnId) throws Exception {
        JSONArray all = backend.server.list("transactions");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("TxnId").equals(txnId))
                return all.getJSONObject(i);
        return null;
    }

    /** Does what the PayU page in the WebView would do: posts the form, and tells the client where it went. */
    private static void submitPayUForm(PayU payU) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : payU.params.entrySet())
            form.append(form.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(payU.paymentUrl).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        String page = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        String next = page.substring(page.indexOf("url=") + 4, page.indexOf('"', page.indexOf("url=")));
        WebView webView = payU.webView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, next);
    }

    /** A button of the dialog shown last (the payment result dialogs). */
    private static View dialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(id));
        return dialog.findViewById(id);
    }

    @Test
    public void reviewShowsTheAmountsAndWithPrescriptionsPlacesTheOrderAtOnce() throws Exception {
        File image = File.createTempFile("rx-", ".jpg");
        Splash.items.add(new Prescription(image.getPath(), false, "15 Dec"));
        ReviewOrder review = review();
        // no promo: the medicine net is the total less the pharmacy's 12 percent, plus the delivery
        // charge below the free-delivery amount
        assertEquals(string(R.string.rupee) + "52.8", shown(review, R.id.net_amt_tv));
        assertEquals(string(R.string.rupee) + "102.8", shown(review, R.id.payable_amt_tv));
        assertEquals("Urgent delivery (night)", review.urgentCheckBox.getText().toString());

        review.continueButton.performClick();
        Intent success = nextStarted(review);
        assertEquals(SuccessScreen.class.getName(), success.getComponent().getClassName());
        JSONObject order = orders().get(0);
        assertEquals(success.getStringExtra("ORDER_NO"), order.getJSONObject("details").getString("orderId"));
        assertEquals(1, order.getJSONObject("details").getJSONArray("prescriptionLinks").length());
        JSONObject item = new JSONArray(order.getJSONObject("details").getString("medicines")).getJSONObject(0);
        assertEquals("M101 2", item.getString("id") + " " + item.getInt("medQty"));
        assertTrue(Splash.cacheMap.isEmpty());
        // the order's detail (tracked from the success screen) shows the review's amounts
        SuccessScreen done = Robolectric.buildActivity(SuccessScreen.class, success).setup().get();
        done.findViewById(R.id.track_btn).performClick();
        MyMedicineOrder detail = Robolectric.buildActivity(MyMedicineOrder.class, shadowOf(done).getNextStartedActivity()).setup().get();
        until(() -> detail.findViewById(R.id.page_sv).getVisibility() == View.VISIBLE);
        assertEquals(shown(review, R.id.total_amt_tv), shown(detail, R.id.total_tv));
        assertEquals("- " + shown(review, R.id.total_discount_tv), shown(detail, R.id.discount_tv));
        assertEquals(shown(review, R.id.payable_amt_tv), shown(detail, R.id.net_amt_tv));
        assertTrue(Splash.items.isEmpty());
    }

    @Test
    public void reviewWithoutPrescriptionsOffersCashPayUAndPaytm() throws Exception {
        PaymentList list = paymentList();
        assertEquals(16777222, list.trigger);
        assertEquals(102.8f, list.amount, 0.01);
        ArrayList<PaymentGateway> gateways = list.getIntent().getParcelableArrayListExtra("PAYMENT_GATEWAY_LIST");
        assertEquals(string(R.string.payment_gateway_cod), gateways.get(0).getName());
        assertEquals("PayU", gateways.get(1).getName());
        assertEquals("Paytm", gateways.get(2).getName());
        assertEquals(list.txnId, gateways.get(2).getOrderId());
        assertEquals(string(R.string.rupee) + "102.8", shown(list, R.id.pay_amt_tv));
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderWhichMyOrdersThenLists() throws Exception {
        PaymentList list = paymentList();
        tap(list, 0);
        PayCOD cod = Robolectric.buildActivity(PayCOD.class, nextStarted(list)).setup().get();
        cod.findViewById(R.id.place_order_btn).performClick();
        Intent success = nextStarted(cod);
        assertEquals(SuccessScreen.class.getName(), success.getComponent().getClassName());
        String orderNo = success.getStringExtra("ORDER_NO");
        JSONObject order = orders().get(0);
        assertEquals("COD", order.getString("gateway"));
        assertFalse(order.getJSONObject("details").getBoolean("paid"));
        assertEquals("7.2", order.getJSONObject("details").getString("discount"));

        final MyOrders myOrders = Robolectric.buildActivity(MyOrders.class).setup().get();
        until(() -> myOrders.orders.size() == 1);
        ListView rows = (ListView) myOrders.findViewById(R.id.item_lv);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(string(R.string.order_no) + orderNo, ((TextView) row.findViewById(R.id.orderno_tv)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.status_tv)).getText().toString());
    }

    @Test
    public void payUAnswersUnpaidWithTheRetryDialogAndPaysOnlyWhenTheTestSaysSo() throws Exception {
        PaymentList list = paymentList();
        tap(list, 1);
        ShadowActivity.IntentForResult started = nextForResult(list);
        assertEquals(31, started.requestCode);
        PayU payU = Robolectric.buildActivity(PayU.class, started.intent).setup().get();
        submitPayUForm(payU);
        assertTrue(payU.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payU).getResultCode());
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        dialogButton(R.id.retry_btn);
        assertTrue(orders().isEmpty());

        transaction(list.txnId).put("status", "successful");
        payU = Robolectric.buildActivity(PayU.class, started.intent).setup().get();
        submitPayUForm(payU);
        assertEquals(Activity.RESULT_OK, shadowOf(payU).getResultCode());
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(payU).getResultIntent());
        dialogButton(R.id.ok_btn).performClick();
        Intent success = nextStarted(list);
        assertEquals(SuccessScreen.class.getName(), success.getComponent().getClassName());
        JSONObject order = orders().get(0);
        assertEquals("PayU", order.getString("gateway"));
        assertTrue(order.getJSONObject("details").getBoolean("paid"));
    }

    @Test
    public void theServerPlacesNoOrderForAnUnpaidTransaction() throws Exception {
        PaymentList list = paymentList();
        // a success page reached without paying (the transaction is still unpaid on the server)
        list.onActivityResult(31, Activity.RESULT_OK, new Intent().putExtra("GATEWAY_NAME", "PayU"));
        dialogButton(R.id.ok_btn).performClick();
        until(() -> string(R.string.E101).equals(toast()));
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void paytmAnswersUnpaidAndPaysOnlyWhenTheTestSaysSo() throws Exception {
        final PaymentList list = paymentList();
        tap(list, 2);
        shadowOf(Looper.getMainLooper()).idle();
        dialogButton(R.id.retry_btn).performClick();
        until(() -> "failure".equals(transaction(list.txnId).optString("status")));
        assertTrue(orders().isEmpty());

        PaytmPGService.payNextTransaction();
        tap(list, 2);
        shadowOf(Looper.getMainLooper()).idle();
        dialogButton(R.id.ok_btn).performClick();
        Intent success = nextStarted(list);
        assertEquals(SuccessScreen.class.getName(), success.getComponent().getClassName());
        assertEquals("successful", transaction(list.txnId).getString("status"));
        assertEquals("Paytm", orders().get(0).getString("gateway"));
    }

    @Test
    public void successScreenShowsTheOrderAndLeadsToTrackingHomeAndReorder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuccessScreen.class)
                .putExtra("ORDER_NO", "OD77").putExtra("URGENT_DEL_USED", true);
        SuccessScreen success = Robolectric.buildActivity(SuccessScreen.class, intent).setup().get();
        assertTrue(shown(success, R.id.order_detail_label_tv).endsWith("Order #OD77"));
        assertTrue(shown(success, R.id.order_success_tv).contains(string(R.string.urgent_del_used_phone_no)));

        success.findViewById(R.id.track_btn).performClick();
        Intent track = shadowOf(success).getNextStartedActivity();
        assertEquals(MyMedicineOrder.class.getName(), track.getComponent().getClassName());
        assertEquals("OD77", track.getStringExtra("ORDER_NO"));
        assertEquals("SUCCESS_SCREEN", track.getStringExtra("TRIGGER"));

        success = Robolectric.buildActivity(SuccessScreen.class, intent).setup().get();
        success.findViewById(R.id.reorder_btn).performClick();
        Intent reorder = shadowOf(success).getNextStartedActivity();
        assertEquals(Home.class.getName(), reorder.getComponent().getClassName());
        assertEquals("SEARCH", reorder.getStringExtra("TARGET"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, reorder.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void continueWithNoNetworkShowsTheMissingInternetToast() throws Exception {
        ReviewOrder review = review();
        backend.server.stop();
        review.continueButton.performClick();
        until(() -> string(R.string.missing_internet).equals(toast()));
        assertNull(shadowOf(review).getNextStartedActivity());
    }
}
