/*
 * Posts a sign-in request and, on success, stores the customer session the server returns. The
 * caller passes the type, the service method and the JSON body. onPreExecute shows a spinner that
 * cannot be cancelled, and doInBackground posts the body. onPostExecute parses the status|payload
 * reply. A successful reply fills the Splash statics, saves them to default shared preferences,
 * schedules the rate alarm, sends analytics and finishes SignIn with RESULT_OK. Any other reply
 * logs out of Facebook for Facebook sign-ins and hands the error code to the shared handler.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.facebook.login.LoginManager;

import org.json.JSONObject;

class SignInTask extends AsyncTask<String, Void, String>{

    ProgressDialog progressDialog;
    final SignIn signIn;
    /**
     * Set in the background from params[0]. onPostExecute reads it to choose the
     * IS_LOGIN_WITH_MOBILE value and to decide whether to log out of Facebook.
     */
    private String signInType = "";

    SignInTask(SignIn signIn) {
        this.signIn = signIn;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(signIn);
        progressDialog.setMessage(signIn.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // params: sign-in type, service method, request body
        signInType = params[0];
        return ApiClient.postRequest(params[1], params[2], signIn);
    }

    @Override
    protected void onPostExecute(String authResponse) {
        if(progressDialog.isShowing())
            IxteNixUtils.dismissDialog(progressDialog);
        if(authResponse != null) {
            try {
                // Uses contains rather than startsWith, so the word true anywhere in the reply
                // takes the success path.
                if (authResponse.contains("true")) {
                    String resultMiner[] = authResponse.split("\\|", 2);
                    JSONObject customerDetails = new JSONObject(resultMiner[1]);
                    // Static fields on Splash hold the session for the running process, while the
                    // preferences below keep it across restarts.
                    Splash.user = customerDetails.getString("authToken");
                    Splash.customerRef = customerDetails.getString("customerRef");
                    Splash.name = customerDetails.getString("name");
                    Splash.mobile = customerDetails.getString("mobile");
                    Splash.email = customerDetails.getString("email");
                    Splash.referralCode = customerDetails.getString("referralCode");
                    // getString and getBoolean throw on a missing key. A payload lacking a later
                    // field therefore jumps to the catch with some Splash fields already replaced
                    // and nothing saved to preferences.
                    Splash.freeDietExists = customerDetails.getBoolean("freeDiet");
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(signIn);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("USER", Splash.user);
                    editor.putString("CUSTMR_REF", Splash.customerRef);
                    editor.putString("NAME", Splash.name);
                    editor.putString("MOBILE", Splash.mobile);
                    editor.putString("EMAIL", Splash.email);
                    editor.putString("REFERRALCODE", Splash.referralCode);
                    editor.putBoolean("FREE_DIET_EXISTS", Splash.freeDietExists);
                    // Only the exact type SignInViaMobile stores true; SignInViaFB and any other
                    // type store false.
                    if(signInType.equals("SignInViaMobile"))
                        editor.putBoolean("IS_LOGIN_WITH_MOBILE", true);
                    else
                        editor.putBoolean("IS_LOGIN_WITH_MOBILE", false);
                    // commit writes to disk synchronously before returning, so the session is
                    // saved before the screen finishes.
                    editor.commit();
                    new RateAlarmScheduler().scheduleRateAlarm(signIn);
                    com.google.android.gms.analytics.Tracker tracker = ((MyApp) signIn.getApplication()).getTracker();
                    tracker.setScreenName("Sign In");
                    tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
                    com.mixpanel.android.mpmetrics.MixpanelAPI mixpanelAPI = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(signIn, signIn.getString(R.string.mixpanel_token));

                    mixpanelAPI.track("Sign In", null);
                    // The Mixpanel profile is keyed by the device id. Name, email and phone are
                    // read through IxteNixUtils rather than taken from the local values above.
                    mixpanelAPI.getPeople().identify(IxteNixUtils.getDeviceId(signIn));
                    mixpanelAPI.getPeople().set("$name", IxteNixUtils.getUserName(signIn));
                    mixpanelAPI.getPeople().set("$email", IxteNixUtils.getEmail(signIn));
                    mixpanelAPI.getPeople().set("$phone", IxteNixUtils.getMobile(signIn));
                    // Hands the TARGET extra this screen was started with back to the caller; it
                    // is null if none was given.
                    signIn.setResult(Activity.RESULT_OK, new Intent().putExtra("TARGET", signIn.getIntent().getStringExtra("TARGET")));
                    signIn.finishWithoutAnimation();
                }
                else {
                    if(signInType.equals("SignInViaFB")) {
                        // A rejected Facebook sign-in also ends the Facebook login session.
                        LoginManager.getInstance().logOut();
                    }
                    String[] splitResultStr = authResponse.split("\\|", 2);
                    String errorCode = splitResultStr[1];
                    IxteNixUtils.handleErrorCode(signIn, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during save auth token in SignIn at: " + e.getMessage());
                // Any parse failure, including a reply with no |, ends here with a retry toast.
                Toast.makeText(signIn.getApplicationContext(), "Sign in failed, please try again", Toast.LENGTH_SHORT).show();
            }
        } else{
            // A null reply from ApiClient is reported as missing internet.
            Toast.makeText(signIn.getApplicationContext(), signIn.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
