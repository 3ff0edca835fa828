package com.ixtenix.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.ixtenix.android.async.ContactsFetchTask;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs one OTP-screen request (OTPVerify, Register or VoiceOtpCreation) chosen by the constructor
 * action; the execute params are ignored.
 */
class OtpVerifyTask extends AsyncTask {
    private String action;
    private String params;
    private ProgressDialog progressDialog;
    final SignUpOtpVerification verification;

    public OtpVerifyTask(SignUpOtpVerification verification, String action, String params) {
        this.verification = verification;
        this.action = action;
        this.params = params;
    }

    protected String request(String... args) {
        String result = null;
        try {
            // Any exception is logged and leaves the result null, which handleResponse reports as
            // missing internet.
            result = ApiClient.postRequest(action, params, verification);
        } catch (Exception e) {
            Log.e("COG", "Exception during create connection at: " + e.getMessage());
        }
        return result;
    }

    protected void handleResponse(String result) {
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }
        if (result != null) {
            try {
                // Success means "true" appears anywhere in the reply. The part after the first '|'
                // holds the JSON payload, or the error code on failure.
                if (result.contains("true")) {
                    if (action.equals("OTPVerify")) {
                        // A missing key throws JSONException, so nothing is stored and no success
                        // dialog appears.
                        JSONObject data = new JSONObject(result.split("\\|", 2)[1]);
                        Splash.user = data.getString("authToken");
                        Splash.customerRef = data.getString("customerRef");
                        Splash.name = data.getString("name");
                        Splash.mobile = data.getString("mobile");
                        Splash.email = data.getString("email");
                        Splash.referralCode = data.getString("referralCode");
                        Splash.freeDietExists = data.getBoolean("freeDiet");
                        // the preferences can be used to store the persistent data on the device
                        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(verification).edit();
                        // Values go both to the Splash statics for this session and to preferences
                        // so they outlast a restart; commit writes synchronously.
                        settings.putString("USER", Splash.user);
                        settings.putString("CUSTMR_REF", Splash.customerRef);
                        settings.putString("NAME", Splash.name);
                        settings.putString("MOBILE", Splash.mobile);
                        settings.putString("EMAIL", Splash.email);
                        settings.putString("REFERRALCODE", Splash.referralCode);
                        settings.putBoolean("FREE_DIET_EXISTS", Splash.freeDietExists);
                        // true marks the OTP sign-up path; SignUpTask stores false.
                        settings.putBoolean("IS_LOGIN_WITH_MOBILE", true);
                        settings.commit();
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_registration_method", "SignUpViaMobile");
                        AppsFlyerLib.trackEvent(verification, "af_complete_registration", eventValue);

                        //Log event to GA
                        com.google.android.gms.analytics.Tracker tracker = ((MyApp) verification.getApplication()).getTracker();
                        tracker.setScreenName("Sign Up");
                        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

                        //Log event to Mixpanel
                        com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(verification, verification.getString(R.string.mixpanel_token));
                        mixpanel.track("Sign Up", null);
                        mixpanel.getPeople().identify(IxteNixUtils.getDeviceId(verification));
                        mixpanel.getPeople().set("$name", IxteNixUtils.getUserName(verification));
                        mixpanel.getPeople().set("$email", IxteNixUtils.getEmail(verification));
                        mixpanel.getPeople().set("$phone", IxteNixUtils.getMobile(verification));
                        new ContactsFetchTask(verification).execute(new Void[0]);

                        // The dialog is not cancelable, so OK and its OtpVerifySuccessListener are
                        // the only way out.
                        new AlertDialog.Builder(verification).setCancelable(false)
                                .setMessage(R.string.success_alert_signup).setCancelable(false)
                                .setPositiveButton(R.string.ok, new OtpVerifySuccessListener(this)).show();
                    } else if (action.equals("Register")) {
                        // The receiver only gets SMS broadcasts from senders holding
                        // BROADCAST_SMS. receiverRegistered tells SmsOtpReceiver2 it must
                        // unregister.
                        verification.smsReceiver = new SmsOtpReceiver2(verification);
                        verification.registerReceiver(verification.smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), "android.permission.BROADCAST_SMS", null);
                        verification.receiverRegistered = true;
                        // countdownActive lets OtpCountdownTimer enable the call option when the
                        // timer ends.
                        verification.countdownActive = true;
                        verification.startCountdown();
                        Toast toast = Toast.makeText(verification.getApplicationContext(), R.string.resending_OTP, Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (action.equals("VoiceOtpCreation")) {
                        // A voice call restarts the countdown without setting countdownActive.
                        verification.startCountdown();
                        Toast toast = Toast.makeText(verification.getApplicationContext(), R.string.calling_otp, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    // Any error code other than those above is passed to the shared handler.
                    String errorCode = result.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(verification, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during save auth token at: " + e.getMessage());
            }
        } else {
            Toast toast = Toast.makeText(verification.getApplicationContext(), verification.getString(R.string.missing_internet), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    protected String doInBackground(Object[] params) {
        return request(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(verification);
        progressDialog.setMessage(verification.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
