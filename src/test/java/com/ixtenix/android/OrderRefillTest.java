package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.constant.MedicineOrder;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.stub.server.ServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Recent orders (adding their items to the cart) and refilling a past order, for customer C1001 (seeded). */
@RunWith(RobolectricTestRunner.class)
public class OrderRefillTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() throws Exception {
        fresh();
        backend.signIn(new JSONObject().put("customerRef", "C1001").put("name", "Asha Rao").put("mobile", "9876543210"));
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
        Splash.cacheMap.clear();
        Splash.responseMap.clear();
        Splash.resultMap.clear();
        Splash.orderTotal = 0;
    }

    private static View row(ListView rows, int position) {
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name_tv)).getText().toString();
    }

    @Test
    public void recentOrdersAddItemsToTheCartAndOpenTheirDetail() throws Exception {
        final RecentOrders recent = Robolectric.buildActivity(RecentOrders.class).setup().get();
        until(() -> recent.items.size() == 5);
        // newest order first: Mox, Corex, then Crocin, the generic and the diapers
        assertEquals("Mox 500 Capsule", name(row(recent.itemList, 0)));
        assertEquals("Crocin 500 Tablet", name(row(recent.itemList, 2)));

        row(recent.itemList, 2).findViewById(R.id.add_btn).performClick();
        assertEquals(2, ((Medicine) Splash.cacheMap.get("M101")).getQuantity());
        assertEquals(string(R.string.medicine_added), toast());
        assertEquals("2", shown(recent, R.id.added_item_count_tv));
        row(recent.itemList, 1).findViewById(R.id.add_btn).performClick();
        assertEquals("This medicine is banned and can't be ordered.", dialogMessage());
        assertEquals(1, Splash.cacheMap.size());

        row(recent.itemList, 3).performClick();
        Intent detail = shadowOf(recent).getNextStartedActivity();
        assertEquals(GenericMedDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("G201", detail.getStringExtra("ID"));
        assertEquals(16777217, detail.getIntExtra("TRIGGER", 0));
    }

    @Test
    public void addingWithoutACityAsksForOne() throws Exception {
        prefs().edit().remove("SELECTED_CITY").commit();
        Splash.pendingQuery = null;
        final RecentOrders recent = Robolectric.buildActivity(RecentOrders.class).setup().get();
        until(() -> recent.items.size() == 5);
        row(recent.itemList, 0).findViewById(R.id.add_btn).performClick();
        assertEquals(string(R.string.alert_choose_city), dialogMessage());
        assertTrue(Splash.cacheMap.isEmpty());
    }

    @Test
    public void refillPutsAPastOrderWithItsPrescriptionInTheCart() throws Exception {
        final BuyMedicineRefill refill = Robolectric.buildActivity(BuyMedicineRefill.class).setup().get();
        until(() -> refill.orderItems.size() == 2);
        ListView rows = (ListView) refill.findViewById(R.id.order_history_lv);
        row(rows, 1).performClick();
        Intent open = shadowOf(refill).getNextStartedActivity();
        assertEquals(RefillOrder.class.getName(), open.getComponent().getClassName());
        MedicineOrder order = open.getParcelableExtra("Medicine");
        assertEquals(1, order.getPrescriptions().size());

        RefillOrder refillOrder = Robolectric.buildActivity(RefillOrder.class, open).setup().get();
        refillOrder.findViewById(R.id.continue_btn).performClick();
        assertEquals(string(R.string.refill_confirm), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BuyMedicineCartSummary.class.getName(), nextStarted(refillOrder).getComponent().getClassName());
        assertEquals(1, Splash.items.size());
        assertTrue(((Prescription) Splash.items.get(0)).isUploaded());
        assertEquals("[M101]", Splash.cacheMap.keySet().toString());
        // the generic goes in under its id, priced at its discounted price: 2 x 27 + 3 x 10 + 269
        assertTrue(Splash.responseMap.containsKey("G201"));
        assertEquals(353f, Splash.orderTotal, 0.01);
        assertEquals("FROMBUYMEDREFILL", Splash.source);
        assertTrue(refillOrder.isFinishing());
    }

}
