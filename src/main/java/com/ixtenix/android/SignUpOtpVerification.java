/*
 * Verifies the mobile number during sign-up. onCreate reads the MOBILE extra, starts a resend
 * countdown and registers an SMS receiver. Once validateOtpInput passes, the confirm button sends
 * the OTP, mobile, email and device id to OtpVerifyTask. The resend and voice-call options rebuild
 * their payloads from the launching intent's extras and also go through OtpVerifyTask, under
 * different operation names. closeScreen and onDestroy share the receiverRegistered flag, so the
 * receiver is unregistered once, whichever of them runs first.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

public class SignUpOtpVerification extends Activity implements View.OnClickListener {

    private String mobile;
    EditText otpField;
    private EditText emailField;
    TextView resendOtpView;
    TextView callOtpView;
    TextView timerView;
    BroadcastReceiver smsReceiver;
    boolean countdownActive = false;
    boolean receiverRegistered;
    long countdownStartTime = 0;
    /**
     * Created along with the activity on the main thread, so posted runnables run on the UI thread
     * and can touch the views.
     */
    Handler handler = new Handler();

    private Runnable countdownRunnable = new OtpCountdownTimer(this);

    /*

        This method starts the resend countdown and disables the resend and call options meanwhile.

    */
    final void startCountdown() {
        timerView.setText("00:15");
        // The resend and call options lose their click listeners and turn gray while the countdown
        // runs.
        resendOtpView.setOnClickListener(null);
        callOtpView.setOnClickListener(null);
        resendOtpView.setTextColor(getResources().getColor(R.color.gray));
        callOtpView.setTextColor(getResources().getColor(R.color.gray));
        // Uptime is the same clock Handler uses for its delays, so elapsed time can be measured
        // against this stamp.
        countdownStartTime = SystemClock.uptimeMillis();
        // The zero-delay post runs the countdown runnable on the next pass of the message loop,
        // not inline.
        handler.postDelayed(countdownRunnable, 0);
    }

    final void stopCountdown() {
        // Removes any pending post of the countdown runnable.
        handler.removeCallbacks(countdownRunnable);
    }


    /*

        Validates the entered OTP and email address.

    */
    private boolean validateOtpInput() {
        // Only a minimum length is enforced: a 5-character OTP fails while 7 characters pass. The
        // trimmed email must be non-empty and match the platform EMAIL_ADDRESS pattern.
        if (otpField.getText().toString().trim().length() < 6) {
            IxteNixUtils.showMessage(this, R.string.error_otp_empty);
        } else if (emailField.getText().toString().trim().length() == 0 ||
                !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
            IxteNixUtils.showMessage(this, R.string.error_email_invalid);
        } else {
            return true;
        }
        return false;
    }

    final void closeScreen() {
        // onDestroy checks this same flag; resetting it here prevents a second unregister, which
        // would throw IllegalArgumentException.
        if (receiverRegistered){
            unregisterReceiver(smsReceiver);
            receiverRegistered = false;
        }
        smsReceiver = null;
        otpField = null;
        finish();
        overridePendingTransition(0, 0);
    }

    /*

    Handles action performed on pressing of device back button.

    */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    /*

    Handles all click listener for views/widgets in current activity.

    */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            closeScreen();
        } else if (view.getId() == R.id.resend_otp_tv) {
            try {
                JSONObject jsonObject = new JSONObject();
                // A missing extra yields null, and put with a null value removes the key, so the
                // payload carries only the extras that are present.
                jsonObject.put("name", getIntent().getStringExtra("NAME"));
                jsonObject.put("mobile", getIntent().getStringExtra("MOBILE"));
                jsonObject.put("password", getIntent().getStringExtra("PASSWORD"));
                jsonObject.put("referralCode", getIntent().getStringExtra("REFERRALCODE"));
                new OtpVerifyTask(SignUpOtpVerification.this, "Register", jsonObject.toString()).execute();
            } catch (Exception e) {
                Log.e("Error", "Exception in SignUpOtpVerification at: " + e.getMessage());
            }
        } else if (view.getId() == R.id.call_otp_tv) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The voice-call request needs only the mobile number, taken from the extra as in
                // the resend branch.
                jsonObject.put("mobile", getIntent().getStringExtra("MOBILE"));
                new OtpVerifyTask(SignUpOtpVerification.this, "VoiceOtpCreation", jsonObject.toString()).execute();
            } catch (Exception e) {
                Log.e("COG", "Exception during create json in SignUpOtpVerification.java at: " + e.getMessage());
            }
        } else if (view.getId() == R.id.confirm_btn) {

            if (validateOtpInput()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("otp", otpField.getText().toString().trim());
                    // Uses the mobile copied in onCreate rather than reading the extra again.
                    jsonObject.put("mobile", mobile);
                    jsonObject.put("email", emailField.getText().toString().trim());
                    // The device id needs phone-state permission and may be null, in which case
                    // put() drops the imei key.
                    jsonObject.put("imei", IxteNixUtils.getDeviceId(SignUpOtpVerification.this));
                    new OtpVerifyTask(SignUpOtpVerification.this, "OTPVerify", jsonObject.toString()).execute();
                } catch (Exception e) {
                    Log.e("Error", "Exception in SignUpOtpVerification at: " + e.getMessage());
                }
            }
        }
    }

    /*

        This method is executed when activity is created.
        It sets up user interface for current activity with corresponding layout file.

        @param savedInstanceState            Bundle object

     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.signup_otp_verification);

        ImageView backView = (ImageView) findViewById(R.id.back_iv);
        backView.setOnClickListener(this);

        TextView titleTextView = (TextView) findViewById(R.id.title_tv);
        titleTextView.setText(R.string.mobile_verif);

        otpField = (EditText) findViewById(R.id.otp_et);
        emailField = (EditText) findViewById(R.id.email_et);
        resendOtpView = (TextView) findViewById(R.id.resend_otp_tv);
        callOtpView = (TextView) findViewById(R.id.call_otp_tv);
        timerView = (TextView) findViewById(R.id.timer_tv);
        Button confirmBtn = (Button) findViewById(R.id.confirm_btn);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");

        otpField.setTypeface(typeface);
        emailField.setTypeface(typeface);
        confirmBtn.setTypeface(typeface);

        confirmBtn.setOnClickListener(this);

        // A missing extra leaves this null, and the confirm payload then has no mobile key.
        mobile = getIntent().getStringExtra("MOBILE");

        // Called only after the timer and resend views are bound, because it writes to them.
        startCountdown();

        smsReceiver = new SmsOtpReceiver2(this);
        // Listens for the platform SMS-received broadcast. The flag is set right after registering
        // so closeScreen and onDestroy know there is a receiver to unregister.
        registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        receiverRegistered = true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy unless closeScreen has already done so.
        if (receiverRegistered) {
            unregisterReceiver(smsReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }
}
