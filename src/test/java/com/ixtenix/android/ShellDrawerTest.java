package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.stub.server.ServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The drawer's rows (signed out and in), the city choice (CityList) and Contact us. */
@RunWith(RobolectricTestRunner.class)
public class ShellDrawerTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() {
        fresh();
        prefs().edit().putString("CITY_LIST", "[\"Delhi\",\"Noida\"]").commit();
    }

    private static ListView rows(Home home) {
        return ((NavigationDrawerFragment) home.getFragmentManager().findFragmentById(R.id.navigation_drawer)).drawerList;
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.list_item_name)).getText().toString();
    }

    private static String tap(Home home, int position) throws Exception {
        ListView list = rows(home);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent next = nextStarted(home);
        return next.getComponent() == null ? next.getDataString() : next.getComponent().getShortClassName();
    }

    @Test
    public void signedOutRowsAskToSignUpOrChooseACity() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        nextStarted(home);
        assertEquals(string(R.string.signup), row(rows(home), 2));
        assertEquals(".SignUp", tap(home, 2));
        assertEquals(".SignUp", tap(home, 5));
        assertEquals(".HelpFAQs", tap(home, 10));
        assertEquals(".ContactUs", tap(home, 9));
        assertEquals(".blog.BlogHomePage", tap(home, 7));
        assertEquals("market://details?id=com.ixtenix.android", tap(home, 8));

        ListView list = rows(home);
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult cityList = nextForResult(home);
        assertEquals(29, cityList.requestCode);
        prefs().edit().putString("SELECTED_CITY", "Noida").commit();
        shadowOf(home).receiveResult(cityList.intent, Activity.RESULT_OK, new Intent());
        assertEquals(NotificationList.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void signedInRowsOpenTheAccountsScreens() throws Exception {
        backend.signIn(new JSONObject().put("customerRef", "C1001").put("name", "Asha Rao").put("mobile", "9876543210"));
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) home.getFragmentManager().findFragmentById(R.id.navigation_drawer);
        assertEquals("AR", ((TextView) drawer.rootView.findViewById(R.id.initial_tv)).getText().toString());
        assertEquals("Delhi", row(rows(home), 1));
        assertEquals(".MyProfile", tap(home, 2));
        assertEquals(".EmptyCart", tap(home, 3));
        assertEquals(".MyOrders", tap(home, 4));
        assertEquals(".InviteAndEarn", tap(home, 5));
        assertEquals(".NotificationList", tap(home, 6));
    }

    @Test
    public void cityListStoresTheChosenCityEmptiesTheCartAndAnswersTheScreenThatAsked() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        nextStarted(home);
        home.openProductCategory("PetCareProducts", "Dogs");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult asked = nextForResult(home);
        assertEquals(26, asked.requestCode);

        CityList cityList = Robolectric.buildActivity(CityList.class, asked.intent).setup().get();
        ListView cities = (ListView) cityList.findViewById(R.id.city_lv);
        assertEquals(2, cities.getAdapter().getCount());
        Splash.retryCount = 2;
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        assertEquals(string(R.string.change_city_confirm), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(cityList::isFinishing);
        assertEquals("Noida", prefs().getString("SELECTED_CITY", null));
        assertEquals(0, Splash.retryCount);
        assertEquals(Activity.RESULT_OK, shadowOf(cityList).getResultCode());

        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(cityList).getResultIntent());
        Intent product = nextStarted(home);
        assertEquals(ProductHome.class.getName(), product.getComponent().getClassName());
        assertEquals("PetCareProducts", product.getStringExtra("PRODUCT_TYPE"));
        assertEquals("Dogs", product.getStringExtra("SUB_CATEGORY"));
    }
}
