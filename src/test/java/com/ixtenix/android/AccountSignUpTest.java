package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ixtenix.stub.server.ServerRule;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Sign up with mobile (Register, OTP verification, resend, voice OTP) and with Facebook. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignUpTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() {
        fresh();
    }

    private SignUp fill(String referral) {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        text(signUp, R.id.name_et, "Ravi Kumar");
        text(signUp, R.id.mobile_et, "9123456780");
        text(signUp, R.id.pswd_et, "secret9");
        text(signUp, R.id.referral_code_et, referral);
        signUp.findViewById(R.id.signup_btn).performClick();
        return signUp;
    }

    private static void confirmSuccess(final Activity screen) throws Exception {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && dialogMessage().equals(string(R.string.success_alert_signup)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(screen::isFinishing);
    }

    @Test
    public void signUpWithMobileVerifiesTheSmsOtpAndSignsIn() throws Exception {
        SignUp signUp = fill("");
        ShadowActivity.IntentForResult started = nextForResult(signUp);
        assertEquals(14, started.requestCode);
        Intent intent = started.intent;
        assertEquals("9123456780", intent.getStringExtra("MOBILE"));
        assertEquals("secret9", intent.getStringExtra("PASSWORD"));

        SignUpOtpVerification otp = Robolectric.buildActivity(SignUpOtpVerification.class, intent).setup().get();
        String first = backend.server.lastOtp("9123456780");
        // the resend and call options open once the 15 s countdown has run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("00:00", shown(otp, R.id.timer_tv));
        otp.findViewById(R.id.resend_otp_tv).performClick();
        until(() -> string(R.string.resending_OTP).equals(toast()));
        assertNotEquals(first, backend.server.lastOtp("9123456780"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        otp.findViewById(R.id.call_otp_tv).performClick();
        until(() -> string(R.string.calling_otp).equals(toast()));

        text(otp, R.id.otp_et, first);
        text(otp, R.id.email_et, "ravi@example.com");
        otp.findViewById(R.id.confirm_btn).performClick();
        until(() -> string(R.string.E106).equals(toast()));

        // the OTP's SMS fills the field
        receiveSms("AD-CareOn", backend.server.lastOtp("9123456780") + " " + string(R.string.otp_msg_body));
        assertEquals(backend.server.lastOtp("9123456780"), shown(otp, R.id.otp_et));
        otp.findViewById(R.id.confirm_btn).performClick();
        confirmSuccess(otp);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        assertEquals("ravi@example.com", prefs().getString("EMAIL", null));
        assertTrue(prefs().getBoolean("IS_LOGIN_WITH_MOBILE", false));
        assertFalse(prefs().getBoolean("FREE_DIET_EXISTS", true));

        shadowOf(signUp).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void signUpWithMobileCompletesWhenThePhonePermissionIsRefused() throws Exception {
        SignUp signUp = fill("");
        SignUpOtpVerification otp = Robolectric.buildActivity(SignUpOtpVerification.class, nextForResult(signUp).intent).setup().get();
        shadowOf((TelephonyManager) otp.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        text(otp, R.id.otp_et, backend.server.lastOtp("9123456780"));
        text(otp, R.id.email_et, "ravi@example.com");
        otp.findViewById(R.id.confirm_btn).performClick();
        confirmSuccess(otp);
        assertEquals("ravi@example.com", prefs().getString("EMAIL", null));
    }

    @Test
    public void anUnknownReferralCodeIsClearedWithTheServersMessage() throws Exception {
        final SignUp signUp = fill("ZZ9999");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && string(R.string.E109).equals(dialogMessage()));
        assertEquals("", shown(signUp, R.id.referral_code_et));
    }

    @Test
    public void facebookSignUpCompletesInItsDialogWithRegisterViaFacebook() throws Exception {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // the stand-in's Facebook login ends in an error: nothing happens
        signUp.findViewById(R.id.fb_login_button).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // the completion dialog, as the Graph batch callback opens it
        new FacebookSignUpBatchCallback(new FacebookSignUpCallback(signUp)).onBatchCompleted(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.name_et)).setText("Ravi Kumar");
        ((TextView) dialog.findViewById(R.id.mobile_et)).setText("91234");
        ((TextView) dialog.findViewById(R.id.email_et)).setText("ravi@example.com");
        dialog.findViewById(R.id.continue_btn).performClick();
        assertEquals(string(R.string.error_mobile_length), dialogMessage());
        ((TextView) dialog.findViewById(R.id.mobile_et)).setText("9123456780");
        dialog.findViewById(R.id.continue_btn).performClick();
        confirmSuccess(signUp);
        assertEquals("9123456780", prefs().getString("MOBILE", null));
        assertFalse(prefs().getBoolean("IS_LOGIN_WITH_MOBILE", true));
    }
}
