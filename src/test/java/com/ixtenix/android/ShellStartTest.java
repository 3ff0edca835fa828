package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import com.ixtenix.stub.server.ServerRule;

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

/** The launch (Splash, GetConstants, video) and the Home hub (offers, tiles, welcome slider, exit). */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() {
        fresh();
    }

    /** Starts Splash as the launcher does and grants what it asks for. */
    private Splash launch() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(splash.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            nextStarted(splash);
        }
        return splash;
    }

    private static void videoEnds(Splash splash) {
        VideoView video = (VideoView) splash.findViewById(R.id.video_view);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void launchStoresTheConstantsAndOpensHomeWhenTheVideoEnds() throws Exception {
        Splash splash = launch();
        until(() -> prefs().getInt("CONSTANT_VERSION", 0) == 2);
        assertEquals("[\"Delhi\"]", prefs().getString("CITY_LIST_GENERIC", null));
        assertEquals(350f, prefs().getFloat("FREE_DEL_AMT", 0), 0);
        videoEnds(splash);
        Intent home = nextStarted(splash);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withACityChosenItOpensHomeOnceTheProductListIsDone() throws Exception {
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
        Splash splash = launch();
        videoEnds(splash);
        assertEquals(Home.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(2, prefs().getInt("CONSTANT_VERSION", 0));
    }

    @Test
    public void offlineOnFirstRunItStoresTheBuiltInConstants() throws Exception {
        backend.server.stop();
        Splash splash = launch();
        until(() -> string(R.string.missing_internet).equals(toast()));
        assertEquals(1, prefs().getInt("CONSTANT_VERSION", 0));
        videoEnds(splash);
        assertEquals(Home.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void signedOutHomeShowsTheCitysOffersAndTheWelcomeSlider() throws Exception {
        prefs().edit().putString("SELECTED_CITY", "Bengaluru").commit();
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(ImageSliderHome.class.getName(), nextStarted(home).getComponent().getClassName());
        until(() -> ((LinearLayout) home.findViewById(R.id.offers_ll)).getChildCount() == 1);
        ((LinearLayout) home.findViewById(R.id.offers_ll)).getChildAt(0).findViewById(R.id.image_view).performClick();
        assertEquals(MedicineHome.class.getName(), nextStarted(home).getComponent().getClassName());

        ImageSliderHome slider = Robolectric.buildActivity(ImageSliderHome.class).setup().get();
        slider.findViewById(R.id.signup_btn).performClick();
        assertEquals(SignUp.class.getName(), nextStarted(slider).getComponent().getClassName());
    }

    @Test
    public void aTileAsksForACityFirstThenOpensItsScreen() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        nextStarted(home);
        home.findViewById(R.id.tab_ll_1).performClick();
        assertEquals(string(R.string.alert_choose_city), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult cityList = nextForResult(home);
        assertEquals(CityList.class.getName(), cityList.intent.getComponent().getClassName());
        assertEquals(9, cityList.requestCode);

        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
        shadowOf(home).receiveResult(cityList.intent, Activity.RESULT_OK, new Intent());
        assertEquals(MedicineHome.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.tab_ll_4).performClick();
        Intent product = nextStarted(home);
        assertEquals(ProductHome.class.getName(), product.getComponent().getClassName());
        assertEquals("WomenCareProducts", product.getStringExtra("PRODUCT_TYPE"));
    }

    @Test
    public void signedInHomeShowsRecentOrdersChecksRatingsAndFollowsItsTarget() throws Exception {
        backend.signIn(new JSONObject().put("customerRef", "C1001").put("name", "Asha Rao").put("mobile", "9876543210"));
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
        Intent fromPush = new Intent(RuntimeEnvironment.getApplication(), Home.class).putExtra("TARGET", "INVITE_EARN");
        final Home home = Robolectric.buildActivity(Home.class, fromPush).setup().get();
        assertEquals(InviteAndEarn.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals(RateService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        final ListView recent = (ListView) home.findViewById(R.id.recent_orders_lv);
        until(() -> recent.getAdapter() != null && recent.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.recent_orders_rl).getVisibility());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.onBackPressed();
        assertEquals(string(R.string.exit_confirm), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(home::isFinishing);
    }
}
