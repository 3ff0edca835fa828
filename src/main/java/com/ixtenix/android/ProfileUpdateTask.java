/*
 * Sends one profile action to the server in the background and applies its effect on success. The
 * action string picks the outcome: ChangeName and ChangeEmail copy the edited text into the Splash
 * fields and saved preferences, Logout resets and restarts the app, and RequestOtpUsername opens
 * the OTP screen for the entered mobile number. A spinner blocks the screen from onPreExecute
 * until the reply is handled.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

class ProfileUpdateTask extends AsyncTask<Void, Void, String> {

    private String action;
    private String payload;
    private ProgressDialog progressDialog;
    final MyProfile profile;

    public ProfileUpdateTask(MyProfile fragment, String action, String payload) {
        this.profile = fragment;
        this.action = action;
        this.payload = payload;
    }

    /**
     * Exceptions are logged and yield null, which is later reported as missing internet.
     */
    protected String sendRequest(Void... arg0) {
        String inputStream = null;
        try {
            inputStream = ApiClient.postRequest(action, payload, profile);
        } catch (Exception e) {
            Log.e("COG", "Exception during create json in MyProfile.java at: " + e.getMessage());
        }
        return inputStream;
    }

    protected void handleResponse(String response) {
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }
        if (response != null) {
            try {
                if (response.startsWith("true")) {
                    // One editor gathers the change, and commit writes it synchronously after the
                    // branch, even for actions that stored nothing.
                    final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(profile).edit();
                    if (action.equals("ChangeName")) {
                        // Values are read from the edit fields when the reply arrives, so edits
                        // made while waiting are the ones saved.
                        Splash.name = profile.nameEdit.getText().toString();
                        editor.putString("NAME", Splash.name);
                        Toast.makeText(profile, R.string.success_msg_name_change, Toast.LENGTH_SHORT).show();
                    } else if(action.equals("ChangeEmail")) {
                        Splash.email = profile.emailEdit.getText().toString();
                        editor.putString("EMAIL", Splash.email);
                        Toast.makeText(profile, R.string.success_msg_email_change, Toast.LENGTH_SHORT).show();
                    } else if(action.equals("Logout")) {
                        IxteNixUtils.resetAndRestart(profile);
                    } else if (action.equals("RequestOtpUsername")) {
                        Intent otpScreen = new Intent(profile, UserNameOtpVerification.class);
                        // The mobile number is likewise read from its field when the reply
                        // arrives.
                        otpScreen.putExtra("MOBILE", profile.mobileEdit.getText().toString());
                        otpScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        profile.startActivity(otpScreen);
                    }
                    editor.commit();
                } else {
                    // The error code is the second '|' field; a reply without '|' throws and is
                    // only logged.
                    String errorCode = response.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(profile, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during decode json in MyProfile.java at: " + e.toString());
            }
        } else {
            Toast.makeText(profile, R.string.missing_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(profile);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(profile.getString(R.string.loading));
        // The spinner cannot be cancelled, so the screen stays blocked until the reply is handled.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
