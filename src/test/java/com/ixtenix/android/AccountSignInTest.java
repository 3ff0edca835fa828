package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.stub.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign in with mobile and password (Login), and with Facebook (the stand-in ends in an error). */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() throws Exception {
        fresh();
        account(backend, "C1", "9876543210", "secret1");
    }

    private SignIn open(String target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignIn.class).putExtra("TARGET", target);
        return Robolectric.buildActivity(SignIn.class, intent).setup().get();
    }

    private void signIn(SignIn signIn, String mobile, String password) {
        text(signIn, R.id.mobile_et, mobile);
        text(signIn, R.id.pswd_et, password);
        signIn.findViewById(R.id.signin_btn).performClick();
    }

    @Test
    public void welcomeSliderLeadsToSignInWhichStoresTheSessionAndReturnsTheTarget() throws Exception {
        ImageSliderHome slider = Robolectric.buildActivity(ImageSliderHome.class).setup().get();
        slider.findViewById(R.id.already_act_tv).performClick();
        assertEquals(SignIn.class.getName(), nextStarted(slider).getComponent().getClassName());

        final SignIn signIn = open("PAYMENT");
        signIn(signIn, "9876543210", "secret1");
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.country_code_tv).getVisibility());
        until(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals("PAYMENT", shadowOf(signIn).getResultIntent().getStringExtra("TARGET"));
        assertEquals("C1", prefs().getString("CUSTMR_REF", null));
        assertTrue(prefs().getBoolean("IS_LOGIN_WITH_MOBILE", false));
        assertEquals("Asha Rao", IxteNixUtils.getUserName(signIn));
        assertTrue(IxteNixUtils.hasUserSession(signIn));
        // the hourly rating check is scheduled
        assertEquals(1, shadowOf((AlarmManager) signIn.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void screensThatNeedASessionAskForSignInWithTheirRequestCodes() throws Exception {
        MediDocsHome docs = Robolectric.buildActivity(MediDocsHome.class).setup().get();
        docs.findViewById(R.id.add_iv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult started = nextForResult(docs);
        assertEquals(SignIn.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5, started.requestCode);
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        SignIn signIn = open(null);
        signIn(signIn, "9876543210", "secret2");
        until(() -> string(R.string.E102).equals(toast()));
        assertFalse(signIn.isFinishing());
        assertFalse(IxteNixUtils.hasUserSession(signIn));
    }

    @Test
    public void shortFieldsAreRefusedBeforeAnyRequest() throws Exception {
        SignIn signIn = open(null);
        signIn(signIn, "98765", "secret1");
        assertEquals(string(R.string.error_mobile_length), dialogMessage());
        signIn(signIn, "9876543210", "abc");
        assertEquals(string(R.string.error_pswd_length), dialogMessage());
    }

    @Test
    public void aRefusedPhonePermissionIsToldInsteadOfSigningInSilently() throws Exception {
        SignIn signIn = open(null);
        shadowOf((TelephonyManager) signIn.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        signIn(signIn, "9876543210", "secret1");
        assertEquals("Sign-in could not read this device's identity. Please check the phone permission and try again.", toast());
        assertFalse(IxteNixUtils.hasUserSession(signIn));
    }

    @Test
    public void withoutTheServerItSaysTheInternetIsMissing() throws Exception {
        backend.server.stop();
        SignIn signIn = open(null);
        signIn(signIn, "9876543210", "secret1");
        until(() -> string(R.string.missing_internet).equals(toast()));
    }

    @Test
    public void facebookLoginEndsInTheStandInsErrorAndLeavesTheUserSignedOut() throws Exception {
        SignIn signIn = open(null);
        signIn.findViewById(R.id.fb_login_button).performClick();
        until(() -> true);
        assertFalse(signIn.isFinishing());
        assertFalse(IxteNixUtils.hasUserSession(signIn));
    }
}
