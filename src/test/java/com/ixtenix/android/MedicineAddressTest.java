package com.ixtenix.android;

import static com.ixtenix.android.MedicineCartTest.*;
import static com.ixtenix.android.MedicineSearchTest.*;
import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.Pharmacy;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.stub.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Delivery addresses (add, edit, pick from the list) and the choice of a pharmacy near the address. */
@RunWith(RobolectricTestRunner.class)
public class MedicineAddressTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() throws Exception {
        fresh();
        IxteNixUtils.clearOrderState();
        Splash.isReady = false;
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
        signIn(backend);
        add(medicine("M101", "Crocin 500 Tablet", false, 30, 27), "M101", 2, 27);
    }

    /** Waits for the screen to finish and returns the result it set. */
    static Intent result(Activity screen) throws Exception {
        until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void theCartAddsAnAddressWithItsLocalityAndShowsIt() throws Exception {
        BuyMedicineCartSummary cart = cart();
        cart.findViewById(R.id.del_addr_rl).performClick();
        ShadowActivity.IntentForResult add = nextForResult(cart);
        assertEquals(20, add.requestCode);
        DeliveryAddress form = open(DeliveryAddress.class, new Intent(add.intent));
        assertEquals("Delhi", shown(form, R.id.city_et));
        text(form, R.id.name_et, "Asha Rao");
        text(form, R.id.mobile_et, "9876543210");
        text(form, R.id.house_no_et, "12");
        // a '|' typed in the address comes back in the reply's JSON
        text(form, R.id.street_et, "MG Road | Gate 2");
        form.findViewById(R.id.locality_et).performClick();
        ShadowActivity.IntentForResult locality = nextForResult(form);
        assertEquals(".SearchLocality", locality.intent.getComponent().getShortClassName());
        assertEquals("Delhi", locality.intent.getStringExtra("CITY"));
        shadowOf(form).receiveResult(locality.intent, Activity.RESULT_OK, new Intent().putExtra("ADDRESS",
                new Address(null, null, null, null, null, null, "Saket", null, "28.5245", "77.2066")));
        form.findViewById(R.id.save_btn).performClick();

        Intent saved = result(form);
        Address address = saved.getParcelableExtra("ADDRESS");
        assertEquals("Saket", address.getLocality());
        assertEquals("28.5245", address.getLat());
        assertEquals(1, saved.getParcelableArrayListExtra("ADDRESS_LIST").size());
        shadowOf(cart).receiveResult(add.intent, Activity.RESULT_OK, saved);
        assertEquals("12, MG Road | Gate 2, Saket, Delhi", shown(cart, R.id.del_addr_tv));
    }

    @Test
    public void anAddressIsEditedFromTheListAndAnotherOneIsPicked() throws Exception {
        savedAddress(backend, "A1", "Saket");
        savedAddress(backend, "A2", "Connaught Place");
        BuyMedicineCartSummary cart = cart();
        until(() -> shown(cart, R.id.del_addr_tv).length() > 0);
        cart.findViewById(R.id.del_addr_rl).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(cart);
        DeliveryAddressList list = open(DeliveryAddressList.class, new Intent(pick.intent));
        ListView addresses = (ListView) list.findViewById(R.id.address_lv);
        assertEquals(2, addresses.getAdapter().getCount());

        row(addresses, 0).findViewById(R.id.edit_iv).performClick();
        ShadowActivity.IntentForResult edit = nextForResult(list);
        DeliveryAddress form = open(DeliveryAddress.class, new Intent(edit.intent));
        assertEquals("MG Road", shown(form, R.id.street_et));
        text(form, R.id.street_et, "Park Street");
        form.findViewById(R.id.save_btn).performClick();
        Intent saved = result(form);
        assertNull(saved.getParcelableExtra("ADDRESS"));
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, saved);
        assertFalse(list.isFinishing());
        assertEquals("12, Park Street, Saket, Delhi", ((TextView) row(addresses, 0).findViewById(R.id.address_tv)).getText().toString());

        addresses.performItemClick(row(addresses, 1), 1, 1);
        Address picked = result(list).getParcelableExtra("ADDRESS");
        assertEquals("A2", picked.getId());
        shadowOf(cart).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("12, MG Road, Connaught Place, Delhi", shown(cart, R.id.del_addr_tv));
    }

    @Test
    public void theSubscriptionDetailsTakeTheAddressPickedFromTheList() throws Exception {
        savedAddress(backend, "A1", "Saket");
        savedAddress(backend, "A2", "Connaught Place");
        com.ixtenix.android.subscription.EnterDetailsActivity details =
                open(com.ixtenix.android.subscription.EnterDetailsActivity.class, new Intent());
        until(() -> shown(details, R.id.textViewAddress).length() > 0);
        details.findViewById(R.id.textViewAddress).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(details);
        assertEquals(20, pick.requestCode);
        DeliveryAddressList list = open(DeliveryAddressList.class, new Intent(pick.intent));
        ListView addresses = (ListView) list.findViewById(R.id.address_lv);
        addresses.performItemClick(row(addresses, 1), 1, 1);
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, result(list));
        assertEquals("12, MG Road, Connaught Place, Delhi", shown(details, R.id.textViewAddress));
    }

    @Test
    public void anAddressWithoutANameIsRefusedByTheServer() throws Exception {
        DeliveryAddress form = open(DeliveryAddress.class, new Intent());
        text(form, R.id.house_no_et, "12");
        form.findViewById(R.id.save_btn).performClick();
        until(() -> string(R.string.E101).equals(toast()));
        assertFalse(form.isFinishing());
    }

    /** Adds an address whose locality is typed into SearchLocality and its prediction tapped, as a user does. */
    Address entered(String typed) throws Exception {
        DeliveryAddress form = open(DeliveryAddress.class, new Intent());
        text(form, R.id.name_et, "Asha Rao");
        text(form, R.id.mobile_et, "9876543210");
        text(form, R.id.house_no_et, "12");
        text(form, R.id.street_et, "MG Road");
        form.findViewById(R.id.locality_et).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(form);
        SearchLocality search = open(SearchLocality.class, new Intent(pick.intent));
        AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.loc_tv);
        field.setText(typed);
        until(() -> field.getAdapter().getCount() > 0);
        field.getAdapter().getView(0, null, null).performClick();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, result(search));
        form.findViewById(R.id.save_btn).performClick();
        return result(form).getParcelableExtra("ADDRESS");
    }

    PharmacyList pharmacies(Address address, String promoCode) throws Exception {
        return open(PharmacyList.class, new Intent().putExtra("ADDRESS", address).putExtra("PROMO_CODE", promoCode)
                .putExtra("TOT_MED_AMT", 60f).putExtra("NET_MED_AMT", 54f));
    }

    @Test
    public void thePharmaciesNearTheAddressComeAPageAtATimeAndOneIsChosenForTheReview() throws Exception {
        Address address = entered("sak");
        PharmacyList list = pharmacies(address, "");
        ListView pharmacies = (ListView) list.findViewById(R.id.item_lv);
        until(() -> pharmacies.getAdapter().getCount() == 3);
        row(pharmacies, 2);
        until(() -> pharmacies.getAdapter().getCount() == 5);
        // nearest first: those delivering to Saket, then Janpath's, which delivers to Connaught Place
        assertEquals("MediPoint, Saket", ((TextView) row(pharmacies, 0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("MediPoint, Janpath", ((TextView) row(pharmacies, 4).findViewById(R.id.name_tv)).getText().toString());

        row(pharmacies, 0).findViewById(R.id.select_btn).performClick();
        Intent review = nextStarted(list);
        assertEquals(".ReviewOrder", review.getComponent().getShortClassName());
        assertEquals("PH1", ((Pharmacy) review.getParcelableExtra("PHARMACY")).id);
        assertEquals(address.getId(), ((Address) review.getParcelableExtra("ADDRESS")).getId());
        assertEquals(54f, review.getFloatExtra("NET_MED_AMT", 0), 0.01);
        ReviewOrder order = open(ReviewOrder.class, review);
        assertEquals("12, MG Road, Saket, Delhi, Delhi", shown(order, R.id.del_addr_tv));
        assertEquals("2 hours", shown(order, R.id.delivery_date_tv));

        list = pharmacies(address, "SAVE10");
        ListView withPromo = (ListView) list.findViewById(R.id.item_lv);
        until(() -> withPromo.getAdapter().getCount() > 0);
        row(withPromo, 0).findViewById(R.id.select_btn).performClick();
        assertEquals(string(R.string.alert_choose_pharmacy), dialogMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("SAVE10", nextStarted(list).getStringExtra("PROMO_CODE"));
    }

    @Test
    public void withNoPharmacyNearTheUserIsAskedToTellUsMore() throws Exception {
        PharmacyList list = pharmacies(entered("dwa"), "");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(string(R.string.pharmacy_list_empty), dialogMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent tell = nextStarted(list);
        assertEquals(".TellUsMoreActivity", tell.getComponent().getShortClassName());
        assertEquals(string(R.string.need_vendor_request), tell.getStringExtra("topic"));
        assertTrue(list.isFinishing());
    }
}
