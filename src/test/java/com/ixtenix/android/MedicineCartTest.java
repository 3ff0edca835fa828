package com.ixtenix.android;

import static com.ixtenix.android.MedicineSearchTest.*;
import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.constant.Pharmacy;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.stub.server.ServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The cart summary (items, totals, promo codes, the continue rules) and the empty cart. */
@RunWith(RobolectricTestRunner.class)
public class MedicineCartTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() {
        fresh();
        IxteNixUtils.clearOrderState();
        Splash.isReady = false;
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
    }

    /** Puts a medicine, generic or product in its cart map with its quantity, as the +/- buttons do. */
    static void add(Object item, String key, int quantity, float sellingPrice) {
        if (item instanceof Medicine) {
            ((Medicine) item).setQuantity(quantity);
            Splash.cacheMap.put(key, item);
        } else if (item instanceof Generic) {
            ((Generic) item).setQuantity(quantity);
            Splash.responseMap.put(key, item);
        } else {
            ((Product) item).setQuantity(quantity);
            Splash.resultMap.put(key, item);
        }
        Splash.retryCount += quantity;
        Splash.orderTotal += quantity * sellingPrice;
    }

    static Medicine medicine(String id, String name, boolean presReq, float price, float discountedPrice) {
        return new Medicine(id, name, "Tablet", "Strip", presReq, 0, "GSK", price, discountedPrice, "10 tablets", "", true, "");
    }

    static BuyMedicineCartSummary cart() {
        return open(BuyMedicineCartSummary.class, new Intent());
    }

    static void signIn(ServerRule backend) throws Exception {
        backend.signIn(new JSONObject().put("customerRef", "C7").put("name", "Asha Rao").put("mobile", "9876543210"));
    }

    static JSONObject savedAddress(ServerRule backend, String id, String locality) throws Exception {
        JSONObject address = new JSONObject().put("id", id).put("customerRef", "C7").put("Label", "Home").put("Name", "Asha Rao")
                .put("Mobile", "9876543210").put("HouseNo", "12").put("Street", "MG Road").put("Locality", locality)
                .put("City", "Delhi").put("Lat", "28.52").put("Lng", "77.2");
        backend.server.list("addresses").put(address);
        return address;
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theCartShowsWhatTheSearchAddedWithItsTotalsAndChangesThemWithPlusAndMinus() throws Exception {
        BuyMedicineSearchSubItemList list = open(BuyMedicineSearchSubItemList.class, new Intent());
        View crocin = row(search(list, "crocin"), 0);
        crocin.findViewById(R.id.plusbtn).performClick();
        crocin.findViewById(R.id.plusbtn).performClick();
        list.findViewById(R.id.btm_bar_cart_rl).performClick();
        BuyMedicineCartSummary cart = open(BuyMedicineCartSummary.class, nextStarted(list));

        assertEquals(string(R.string.rupee) + "60.0", shown(cart, R.id.total_amt_tv));
        assertEquals(string(R.string.rupee) + "54.0", shown(cart, R.id.payable_amt_tv));
        assertEquals(string(R.string.rupee) + "6.0", shown(cart, R.id.total_savings_tv));
        ListView medicines = (ListView) cart.findViewById(R.id.medicine_lv);
        View line = row(medicines, 0);
        line.findViewById(R.id.plusbtn).performClick();
        assertEquals(string(R.string.rupee) + "81.0", shown(cart, R.id.payable_amt_tv));
        for (int i = 0; i < 3; i++)
            line.findViewById(R.id.minusbtn).performClick();
        assertEquals(0, medicines.getAdapter().getCount());
        assertEquals(View.GONE, cart.findViewById(R.id.med_rl).getVisibility());
        assertEquals(0, Splash.retryCount);
    }

    @Test
    public void aPromoCodeIsAppliedOrRefusedAndLocksTheQuantities() throws Exception {
        signIn(backend);
        // the form as the server may send it, with two spaces in a row
        add(new Medicine("M101", "Crocin 500 Tablet", "Tablet", "STRIP  OF 15", false, 0, "GSK", 30, 27, "10 tablets", "", true, ""), "M101", 2, 27);
        add(new Generic("G201", "Paracetamol 500 mg", "strip", "tablet", "10", "Jan Aushadhi", 12, 10, false, true, 0, ""), "G201", 1, 10);
        BuyMedicineCartSummary cart = cart();
        assertEquals(string(R.string.rupee) + "64.0", shown(cart, R.id.payable_amt_tv));
        assertEquals("Strip Of 15", ((TextView) row((ListView) cart.findViewById(R.id.medicine_lv), 0).findViewById(R.id.medtype)).getText().toString());

        cart.findViewById(R.id.apply_btn).performClick();
        assertEquals(string(R.string.promo_code_error_empty), dialogMessage());
        text(cart, R.id.promo_code_et, "old5");
        cart.findViewById(R.id.apply_btn).performClick();
        until(() -> "This promo code has expired.".equals(toast()));

        text(cart, R.id.promo_code_et, "SAVE10");
        cart.findViewById(R.id.apply_btn).performClick();
        until(() -> string(R.string.msg_payable_amt).equals(dialogMessage()));
        assertEquals(string(R.string.rupee) + "64.0", shown(cart, R.id.payable_amt_tv));
        assertEquals(View.GONE, cart.findViewById(R.id.promo_success_rl).getVisibility());

        row((ListView) cart.findViewById(R.id.generic_lv), 0).findViewById(R.id.minus_iv).performClick();
        cart.findViewById(R.id.apply_btn).performClick();
        until(() -> Splash.isReady);
        assertEquals(string(R.string.rupee) + "54.0", shown(cart, R.id.payable_amt_tv));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.promo_success_rl).getVisibility());
        assertEquals("10% off medicines and generics", shown(cart, R.id.note_tv_1));
        row((ListView) cart.findViewById(R.id.medicine_lv), 0).findViewById(R.id.plusbtn).performClick();
        assertEquals(string(R.string.alert_promo_cart_qty), dialogMessage());

        cart.findViewById(R.id.remove_promo_iv).performClick();
        assertEquals(View.GONE, cart.findViewById(R.id.promo_success_rl).getVisibility());
    }

    @Test
    public void continueAsksForAPrescriptionThenASessionThenAnAddressThenAPharmacy() throws Exception {
        add(medicine("M103", "Mox 500 Capsule", true, 90, 81), "M103", 1, 81);
        final BuyMedicineCartSummary cart = cart();
        cart.findViewById(R.id.continue_btn).performClick();
        assertEquals(string(R.string.alert_msg_pres_req), dialogMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(".MyPrescription", started(cart));

        Splash.items.add(new com.ixtenix.android.constant.Prescription("/sdcard/p.png", false, "01 Jan"));
        cart.findViewById(R.id.continue_btn).performClick();
        assertEquals(string(R.string.signin_confirm), dialogMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = nextForResult(cart);
        assertEquals(38, signIn.requestCode);

        signIn(backend);
        shadowOf(cart).receiveResult(signIn.intent, android.app.Activity.RESULT_OK, new Intent());
        cart.findViewById(R.id.continue_btn).performClick();
        assertEquals(string(R.string.error_address_empty), dialogMessage());

        savedAddress(backend, "A1", "Saket");
        shadowOf(cart).receiveResult(signIn.intent, android.app.Activity.RESULT_OK, new Intent());
        until(() -> shown(cart, R.id.del_addr_tv).equals("12, MG Road, Saket, Delhi"));
        cart.findViewById(R.id.continue_btn).performClick();
        Intent pharmacies = nextStarted(cart);
        assertEquals(".PharmacyList", pharmacies.getComponent().getShortClassName());
        assertEquals("A1", ((com.ixtenix.android.constant.Address) pharmacies.getParcelableExtra("ADDRESS")).getId());
        assertEquals(81f, pharmacies.getFloatExtra("NET_MED_AMT", 0), 0.01);
    }

    @Test
    public void aPromoWithItsOwnPharmacyGoesStraightToTheReview() throws Exception {
        signIn(backend);
        savedAddress(backend, "A1", "Saket");
        Product diapers = new Product("P101", "Soft Diapers Small", "", "Softy Care", "", "Diapers", "", "BabyCareProducts",
                "20 pieces", new String[0], backend.server.url() + "/images/P101a.png", 299, 269, 0, "", "", new ArrayList(), "", new String[0], new ArrayList());
        add(diapers, "BabyCareProductsP101", 1, 269);
        BuyMedicineCartSummary cart = cart();
        until(() -> shown(cart, R.id.del_addr_tv).length() > 0);
        row((ListView) cart.findViewById(R.id.product_lv), 0).findViewById(R.id.plus_iv).performClick();
        assertEquals(string(R.string.rupee) + "538.0", shown(cart, R.id.payable_amt_tv));
        text(cart, R.id.promo_code_et, "BABY15");
        cart.findViewById(R.id.apply_btn).performClick();
        until(() -> Splash.isReady);
        cart.findViewById(R.id.continue_btn).performClick();
        Intent review = nextStarted(cart);
        assertEquals(".ReviewOrder", review.getComponent().getShortClassName());
        assertEquals("PH1", ((Pharmacy) review.getParcelableExtra("PHARMACY")).id);
        assertEquals("BABY15", review.getStringExtra("PROMO_CODE"));
        assertEquals(508.3f, review.getFloatExtra("NET_PROD_AMT", 0), 0.01);
    }

    @Test
    public void theEmptyCartLeadsToTheSearch() throws Exception {
        MedicineHome home = open(MedicineHome.class, new Intent());
        home.findViewById(R.id.cart_iv).performClick();
        EmptyCart empty = open(EmptyCart.class, nextStarted(home));
        empty.findViewById(R.id.add_btn).performClick();
        assertEquals(".SearchList", started(empty));
        assertTrue(empty.isFinishing());
    }
}
