package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.stub.server.ServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** My profile: name and email (ChangeName, ChangeEmail), mobile change with OTP, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
    @Rule public ServerRule backend = new ServerRule();
    private JSONObject user;
    private MyProfile profile;
    private String token;

    @Before
    public void setUp() throws Exception {
        fresh();
        user = account(backend, "C1", "9876543210", "secret1");
        token = backend.signIn(user);
        prefs().edit().putBoolean("IS_LOGIN_WITH_MOBILE", true).putInt("CONSTANT_VERSION", 2).commit();
        profile = Robolectric.buildActivity(MyProfile.class).setup().get();
    }

    @Test
    public void nameAndEmailAreSavedOnTheServerAndOnTheDevice() throws Exception {
        assertEquals("Asha Rao", shown(profile, R.id.name_et));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.change_pass_bar).getVisibility());
        profile.findViewById(R.id.name_edit_iv).performClick();
        text(profile, R.id.name_et, "Asha R");
        profile.findViewById(R.id.name_save_iv).performClick();
        until(() -> string(R.string.success_msg_name_change).equals(toast()));
        assertEquals("Asha R", user.getString("name"));
        assertEquals("Asha R", prefs().getString("NAME", null));

        profile.findViewById(R.id.email_edit_iv).performClick();
        text(profile, R.id.email_et, "not-an-email");
        profile.findViewById(R.id.email_save_iv).performClick();
        assertEquals(string(R.string.error_email_invalid), dialogMessage());
        text(profile, R.id.email_et, "asha.r@example.com");
        profile.findViewById(R.id.email_save_iv).performClick();
        until(() -> string(R.string.success_msg_email_change).equals(toast()));
        assertEquals("asha.r@example.com", user.getString("email"));
    }

    @Test
    public void aNewMobileIsVerifiedByOtpBeforeItReplacesTheOldOne() throws Exception {
        profile.findViewById(R.id.mobile_edit_iv).performClick();
        text(profile, R.id.mobile_et, "9555555555");
        profile.findViewById(R.id.mobile_save_iv).performClick();
        Intent intent = nextStarted(profile);
        assertEquals("9555555555", intent.getStringExtra("MOBILE"));

        UserNameOtpVerification otp = Robolectric.buildActivity(UserNameOtpVerification.class, intent).setup().get();
        text(otp, R.id.otp_et, "12");
        otp.findViewById(R.id.confirm_btn).performClick();
        assertEquals(string(R.string.error_otp_empty), dialogMessage());
        text(otp, R.id.otp_et, backend.server.lastOtp("9555555555"));
        otp.findViewById(R.id.confirm_btn).performClick();
        until(otp::isFinishing);
        assertEquals("9555555555", user.getString("mobile"));
        assertEquals("9555555555", prefs().getString("MOBILE", null));
    }

    @Test
    public void logoutEndsTheSessionAndRestartsAtHomeKeepingTheConstants() throws Exception {
        AlarmManager alarms = (AlarmManager) profile.getSystemService(Context.ALARM_SERVICE);
        new RateAlarmScheduler().scheduleRateAlarm(profile);
        profile.findViewById(R.id.signout_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent home = nextStarted(profile);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(profile.isFinishing());
        assertNull(prefs().getString("USER", null));
        assertEquals(2, prefs().getInt("CONSTANT_VERSION", 0));
        assertFalse(IxteNixUtils.hasUserSession(profile));
        assertNull(backend.server.userByToken(token));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
