package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.stub.server.ServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Medicine home, master search, brand, substitute and generic search, medicine and generic detail. */
@RunWith(RobolectricTestRunner.class)
public class MedicineSearchTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() {
        fresh();
        IxteNixUtils.clearOrderState();
        Splash.isReady = false;
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Types into the search field and waits for the result count the reply sets. */
    static ListView search(Activity list, String text) throws Exception {
        text(list, R.id.search_result_count, "");
        text(list, R.id.search_et, text);
        until(() -> shown(list, R.id.search_result_count).length() > 0);
        return (ListView) list.findViewById(R.id.search_result);
    }

    /** Row views come from the list's own adapter, with their listeners. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String started(Activity activity) throws Exception {
        return nextStarted(activity).getComponent().getShortClassName();
    }

    @Test
    public void medicineHomeTabsLeadToSearchUploadSubstitutesAndTheEmptyCart() throws Exception {
        MedicineHome home = open(MedicineHome.class, new Intent());
        home.findViewById(R.id.search_tab).performClick();
        assertEquals(".BuyMedicineSearchSubItemList", started(home));
        assertEquals("FROMBUYMEDSEARCH", Splash.source);
        home.findViewById(R.id.upload_tab).performClick();
        assertEquals(".MyPrescription", started(home));
        home.findViewById(R.id.substitute_tab).performClick();
        assertEquals(".SearchSubstituteList", started(home));
        home.findViewById(R.id.search_rl).performClick();
        assertEquals(".SearchList", started(home));
        home.findViewById(R.id.cart_iv).performClick();
        assertEquals(".EmptyCart", started(home));
        home.findViewById(R.id.refill_tab).performClick();
        assertEquals(string(R.string.signin_confirm), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent signIn = nextStarted(home);
        assertEquals(".SignIn", signIn.getComponent().getShortClassName());
        backend.signIn(new JSONObject().put("customerRef", "C7").put("name", "Asha"));
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertEquals(".BuyMedicineRefill", started(home));
        home.findViewById(R.id.refill_tab).performClick();
        assertEquals(".BuyMedicineRefill", started(home));
    }

    @Test
    public void masterSearchFiltersTheCatalogueAndOpensEachKindOfDetail() throws Exception {
        SearchList list = open(SearchList.class, new Intent());
        ListView results = search(list, "par");
        assertEquals("1" + string(R.string.result_count_str), shown(list, R.id.search_result_count));
        assertEquals("Paracetamol 500 mg - tablet", ((TextView) row(results, 0).findViewById(R.id.name_tv)).getText().toString());
        row(results, 0).performClick();
        Intent generic = nextStarted(list);
        assertEquals(".GenericMedDetail", generic.getComponent().getShortClassName());
        assertEquals("G201", generic.getStringExtra("ID"));

        results = search(list, "calpol");
        row(results, 0).performClick();
        assertEquals("M102", nextStarted(list).getStringExtra("ID"));
        results = search(list, "wipes");
        row(results, 0).performClick();
        assertEquals(".ProductDetail", started(list));
    }

    @Test
    public void brandSearchAddsToTheCartBarButNotABannedMedicine() throws Exception {
        BuyMedicineSearchSubItemList list = open(BuyMedicineSearchSubItemList.class, new Intent());
        ListView results = search(list, "500");
        assertEquals(5, results.getAdapter().getCount());
        View crocin = row(results, 0);
        crocin.findViewById(R.id.plusbtn).performClick();
        crocin.findViewById(R.id.plusbtn).performClick();
        assertEquals("2", shown(list, R.id.btm_cart_count_tv));
        assertEquals(string(R.string.rupee) + "54.0", shown(list, R.id.cart_amt_tv));
        assertEquals(View.VISIBLE, list.findViewById(R.id.btm_bar_cart_rl).getVisibility());
        assertEquals(2, ((Medicine) Splash.cacheMap.get("M101")).getQuantity());

        row(search(list, "corex"), 0).findViewById(R.id.plusbtn).performClick();
        assertEquals("This medicine is banned and can't be ordered.", dialogMessage());
        assertEquals(2, Splash.retryCount);
        list.findViewById(R.id.btm_bar_cart_rl).performClick();
        assertEquals(".BuyMedicineCartSummary", started(list));
    }

    @Test
    public void substituteSearchOpensTheDetailOnItsSubstitutesTab() throws Exception {
        SearchSubstituteList list = open(SearchSubstituteList.class, new Intent());
        row(search(list, "mox"), 0).findViewById(R.id.meddetailsnames_rl).performClick();
        Intent intent = nextStarted(list);
        assertEquals(16777221, intent.getIntExtra("TRIGGER", 0));
        BuyMedicineSearchSubItemDetail detail = open(BuyMedicineSearchSubItemDetail.class, intent);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        until(() -> pager.getAdapter() != null);
        assertEquals(string(R.string.substitutes), pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void medicineDetailShowsSaltsFaqAndSubstitutesAndKeepsTheCountWithinTen() throws Exception {
        BuyMedicineSearchSubItemDetail detail = open(BuyMedicineSearchSubItemDetail.class,
                new Intent().putExtra("ID", "M103").putExtra("TRIGGER", 16777217));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        until(() -> pager.getAdapter() != null);
        assertEquals("Mox 500 Capsule", shown(detail, R.id.name_tv));
        assertEquals(string(R.string.salts), pager.getAdapter().getPageTitle(0));
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView medicines = (ListView) pager.findViewById(R.id.med_list_view);
        ListView generics = (ListView) pager.findViewById(R.id.generic_list_view);
        assertEquals("Novamox 500 Capsule", ((TextView) row(medicines, 0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Amoxicillin 500 mg", ((TextView) row(generics, 0).findViewById(R.id.name_tv)).getText().toString());

        for (int i = 0; i < 11; i++)
            detail.findViewById(R.id.plus_btn).performClick();
        assertEquals("10", shown(detail, R.id.count_et));
        assertEquals(string(R.string.error_msg_on_med_count), toast());
        detail.findViewById(R.id.minus_btn).performClick();
        assertEquals("9", shown(detail, R.id.count_et));

        BuyMedicineSearchSubItemDetail banned = open(BuyMedicineSearchSubItemDetail.class,
                new Intent().putExtra("ID", "M107").putExtra("TRIGGER", 16777217));
        until(() -> shown(banned, R.id.name_tv).equals("Corex Syrup"));
        banned.findViewById(R.id.plus_btn).performClick();
        assertEquals("This medicine is banned and can't be ordered.", dialogMessage());
        assertEquals(9, Splash.retryCount);
    }

    @Test
    public void genericSearchAddsToTheCartAndTheDetailShowsItsSubstitutes() throws Exception {
        GenericSearchList list = open(GenericSearchList.class, new Intent());
        ListView results = search(list, "metformin");
        row(results, 0).findViewById(R.id.plus_iv).performClick();
        assertEquals(1, Splash.retryCount);
        assertEquals("1", shown(list, R.id.btm_cart_count_tv));

        row(results, 0).findViewById(R.id.med_detail_rl).performClick();
        Intent intent = nextStarted(list);
        GenericMedDetail detail = open(GenericMedDetail.class, intent);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        until(() -> pager.getAdapter() != null);
        assertEquals("Metformin 500 mg", shown(detail, R.id.name_tv));
        assertEquals("1", shown(detail, R.id.count_et));
        detail.findViewById(R.id.plus_btn).performClick();
        assertEquals("2", shown(detail, R.id.count_et));
        assertEquals(2, Splash.retryCount);
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView medicines = (ListView) pager.findViewById(R.id.med_list_view);
        assertEquals("Glycomet 500 Tablet", ((TextView) row(medicines, 0).findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void genericsAreOnlySoldInTheirCitiesAndAnUnknownMedicineShowsTheServersError() throws Exception {
        prefs().edit().putString("SELECTED_CITY", "Noida").commit();
        Splash.pendingQuery = null;
        GenericSearchList list = open(GenericSearchList.class, new Intent());
        assertEquals(0, search(list, "para").getAdapter().getCount());

        open(BuyMedicineSearchSubItemDetail.class, new Intent().putExtra("ID", "M999").putExtra("TRIGGER", 16777217));
        until(() -> string(R.string.E101).equals(toast()));
    }

    @Test
    public void aSearchWithNoServerSaysTheInternetIsMissing() throws Exception {
        backend.server.stop();
        SearchList list = open(SearchList.class, new Intent());
        text(list, R.id.search_et, "crocin");
        until(() -> string(R.string.missing_internet).equals(toast()));
        assertTrue(shown(list, R.id.search_result_count).isEmpty());
    }
}
