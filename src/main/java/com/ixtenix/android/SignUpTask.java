package com.ixtenix.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
 * Posts a sign-up request in the background and handles the reply on the main thread. It expects
 * three strings: action tag, endpoint and request body.
 */
class SignUpTask extends AsyncTask {
    private String action = "";
    private ProgressDialog progressDialog;
    final SignUp signUp;

    SignUpTask(SignUp signUp) {
        this.signUp = signUp;
    }

    protected String request(String... action) {
        // Kept so that handleResponse can branch on the tag after the request finishes.
        this.action = action[0];
        return ApiClient.postRequest(action[1], action[2], signUp);

    }

    protected void handleResponse(String result) {
        // onPreExecute always creates the dialog before this runs.
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }
        // A null result is reported as missing internet.
        if (result != null) {
            try {
                // Success means "true" appears anywhere in the reply. The part after the first '|'
                // holds the JSON payload, or the error code on failure.
                if (result.contains("true")) {
                    if (action.equals("SignUpViaMobile")) {
                        Intent goToOTPVerification = new Intent(signUp, SignUpOtpVerification.class);
                        goToOTPVerification.putExtra("NAME", signUp.nameField.getText().toString().trim());
                        goToOTPVerification.putExtra("MOBILE", signUp.mobileField.getText().toString().trim());
                        goToOTPVerification.putExtra("PASSWORD", signUp.passwordField.getText().toString().trim());
                        goToOTPVerification.putExtra("REFERRALCODE", signUp.referralCodeField.getText().toString().trim());
                        goToOTPVerification.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // The OTP screen's result comes back to SignUp with request code 14.
                        signUp.startActivityForResult(goToOTPVerification, 14);
                    } else if (action.equals("SignUpViaFB")) {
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
                        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(signUp).edit();
                        // Values go both to the Splash statics for this session and to preferences
                        // so they outlast a restart; commit writes synchronously.
                        settings.putString("USER", Splash.user);
                        settings.putString("CUSTMR_REF", Splash.customerRef);
                        settings.putString("NAME", Splash.name);
                        settings.putString("MOBILE", Splash.mobile);
                        settings.putString("EMAIL", Splash.email);
                        settings.putString("REFERRALCODE", Splash.referralCode);
                        settings.putBoolean("FREE_DIET_EXISTS", Splash.freeDietExists);
                        // false marks the non-OTP sign-up path; OtpVerifyTask stores true.
                        settings.putBoolean("IS_LOGIN_WITH_MOBILE", false);
                        settings.commit();
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_registration_method", "SignUpViaFB");
                        AppsFlyerLib.trackEvent(signUp, "af_complete_registration", eventValue);
                        //Log event to GA
                        com.google.android.gms.analytics.Tracker tracker = ((MyApp) signUp.getApplication()).getTracker();
                        tracker.setScreenName("Sign Up");
                        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

                        //Log event to Mixpanel
                        com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(signUp, signUp.getString(R.string.mixpanel_token));
                        mixpanel.track("Sign Up", null);
                        mixpanel.getPeople().identify(IxteNixUtils.getDeviceId(signUp));
                        mixpanel.getPeople().set("$name", IxteNixUtils.getUserName(signUp));
                        mixpanel.getPeople().set("$email", IxteNixUtils.getEmail(signUp));
                        mixpanel.getPeople().set("$phone", IxteNixUtils.getMobile(signUp));
                        new ContactsFetchTask(signUp).execute(new Void[0]);
                        // The dialog is not cancelable, so OK and its SignUpSuccessListener are
                        // the only way out.
                        new AlertDialog.Builder(signUp).setCancelable(false)
                                .setMessage(R.string.success_alert_signup).setCancelable(false)
                                .setPositiveButton(R.string.ok, new SignUpSuccessListener(this)).show();
                    }
                } else {
                    String errorCode = result.split("\\|")[1];
                    // getIdentifier maps an error code such as E109 to the string resource of the
                    // same name. An unknown code gives 0, getString then throws, and the catch
                    // below only logs it.
                    int resourceId = signUp.getResources().getIdentifier(errorCode, "string", signUp.getPackageName());
                    String message = signUp.getString(resourceId);
                    // E109 also clears the referral field before its message is shown; every other
                    // code goes to the shared handler.
                    if (errorCode.equals("E109")) {
                        signUp.referralCodeField.setText("");
                        IxteNixUtils.showMessage(signUp, message);
                    } else {
                        IxteNixUtils.handleErrorCode(signUp, errorCode);
                    }
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during save auth token in SignUp at: " + e.getMessage());
            }
        } else {
            Toast toast = Toast.makeText(signUp.getApplicationContext(), signUp.getString(R.string.missing_internet), Toast.LENGTH_SHORT);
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
        progressDialog = new ProgressDialog(signUp);
        progressDialog.setMessage(signUp.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
