package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixtenix.stub.server.ServerRule;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Forgot password (RequestOtpPassword, ChangePasswordOTP) and change password (ChangePassword). */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
    @Rule public ServerRule backend = new ServerRule();
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        fresh();
        user = account(backend, "C1", "9876543210", "secret1");
    }

    private ForgotPasswordOtp otpScreen(ShadowActivity.IntentForResult started) {
        return Robolectric.buildActivity(ForgotPasswordOtp.class, started.intent).setup().get();
    }

    private static void newPassword(ForgotPasswordOtp screen, String otp, String password, String retyped) {
        text(screen, R.id.otp_et, otp);
        text(screen, R.id.new_pass_et, password);
        text(screen, R.id.retype_pass_et, retyped);
        screen.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void forgotPasswordResetsItWithTheSmsOtpAndTheNewOneSignsIn() throws Exception {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        signIn.findViewById(R.id.forgot_pswd_tv).performClick();
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, nextStarted(signIn)).setup().get();
        text(forgot, R.id.mobile_et, "9000000000");
        forgot.findViewById(R.id.send_btn).performClick();
        until(() -> string(R.string.E107).equals(toast()));

        text(forgot, R.id.mobile_et, "9876543210");
        forgot.findViewById(R.id.send_btn).performClick();
        ShadowActivity.IntentForResult started = nextForResult(forgot);
        assertEquals(7, started.requestCode);
        ForgotPasswordOtp screen = otpScreen(started);
        assertEquals("9876543210", shown(screen, R.id.mobile_et));

        newPassword(screen, backend.server.lastOtp("9876543210"), "newpass1", "newpass2");
        assertEquals(string(R.string.error_password_mismatch), dialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        screen.findViewById(R.id.resend_otp_tv).performClick();
        until(() -> string(R.string.resending_OTP).equals(toast()));
        newPassword(screen, backend.server.lastOtp("9876543210"), "newpass1", "newpass1");
        until(screen::isFinishing);
        assertEquals(string(R.string.success_msg_pass_change), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(forgot).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(true, forgot.isFinishing());
        SignIn again = Robolectric.buildActivity(SignIn.class).setup().get();
        text(again, R.id.mobile_et, "9876543210");
        text(again, R.id.pswd_et, "newpass1");
        again.findViewById(R.id.signin_btn).performClick();
        until(again::isFinishing);
    }

    @Test
    public void changePasswordNeedsTheCurrentOneAndItsForgotLinkOpensTheOtpScreen() throws Exception {
        backend.signIn(user);
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        text(change, R.id.current_pass_et, "wrong11");
        text(change, R.id.new_pass_et, "newpass1");
        text(change, R.id.retype_pass_et, "newpass1");
        change.findViewById(R.id.change_pass_btn).performClick();
        until(() -> string(R.string.E110).equals(toast()));

        text(change, R.id.current_pass_et, "secret1");
        change.findViewById(R.id.change_pass_btn).performClick();
        until(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("newpass1", user.getString("password"));

        ChangePassword forgot = Robolectric.buildActivity(ChangePassword.class).setup().get();
        forgot.findViewById(R.id.forgot_pswd_tv).performClick();
        ShadowActivity.IntentForResult started = nextForResult(forgot);
        assertEquals(6, started.requestCode);
        assertEquals("9876543210", started.intent.getStringExtra("MOBILE"));
        ForgotPasswordOtp screen = otpScreen(started);
        newPassword(screen, backend.server.lastOtp("9876543210"), "newpass3", "newpass3");
        until(screen::isFinishing);
        assertEquals("newpass3", user.getString("password"));
    }
}
