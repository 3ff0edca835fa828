/*
 * Sends one OTP-related request for the mobile number verification screen and reacts to the reply
 * on the main thread. The action and JSON body are fixed in the constructor, and a spinner is
 * shown before sending and dismissed when the reply arrives. On success the next step depends on
 * the action. The task either saves the new mobile number and closes the screen, or registers an
 * SMS receiver and restarts the countdown, or only restarts the countdown.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

// An asynchronous task to request OTP and change the mobile no.
class OtpRequestTask2 extends AsyncTask<String, Void, String> {

    /**
     * Created in onPreExecute; handleResponse calls isShowing on it, so it must be set before the
     * reply is handled.
     */
    ProgressDialog progressDialog;
    final UserNameOtpVerification activity;
    private String action, jsonToSend;

    public OtpRequestTask2(UserNameOtpVerification activity, String action, String jsonToSend) {
        this.activity = activity;
        this.action = action;
        this.jsonToSend = jsonToSend;
    }

    /**
     * The varargs are not used; the request always uses the action and JSON given to the
     * constructor.
     */
    protected String sendRequest(String... dummy) {
        String result = null;
        try {
            result = ApiClient.postRequest(action, jsonToSend, activity);
        } catch (Exception e) {
            Log.e("COG", "Exception during create connection at: " + e.getMessage());
        }

        return result;
    }

    protected void handleResponse(String result) {
        // Dismiss the previously showing progress dialog.
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }

        if (result != null) {
            try {
                // Success is detected by "true" appearing anywhere in the reply.
                if (result.contains("true")) {
                    if (action.equals("ChangeUsernameWithOtp")) {
                        // Retrieve mobile no. that user entered in input box.
                        Splash.mobile = activity.mobileField.getText().toString().trim();

                        // Store the new mobile no into shared preferences.
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                        SharedPreferences.Editor spe = sp.edit();
                        spe.putString("MOBILE", Splash.mobile);
                        // commit writes synchronously, so the new number is stored before the
                        // screen closes.
                        spe.commit();

                        // If mobile change successful close the screen.
                        activity.setResult(Activity.RESULT_OK);
                        // RESULT_OK is set first so the caller sees success when the screen
                        // closes.
                        activity.closeScreen();
                    } else if (action.equals("RequestOtpUsername")) {
                        // Initialize the broadcast receiver and register to receive SMS broadcasts.
                        activity.smsReceiver = new OtpSmsReceiver(activity);
                        // receiverRegistered records the registration so the receiver is
                        // unregistered only when it is actually registered.
                        activity.registerReceiver(activity.smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
                        activity.receiverRegistered = true;

                        // Setting countdownDone lets the call-me option be enabled when this
                        // countdown ends; the voice path below leaves the flag unchanged.
                        activity.countdownDone = true;
                        activity.startCountdown();
                        Toast.makeText(activity.getApplicationContext(), R.string.resending_OTP, Toast.LENGTH_SHORT).show();
                    } else if (action.equals("VoiceOtpCreation")) {
                        activity.startCountdown();
                        Toast.makeText(activity.getApplicationContext(), R.string.calling_otp, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The text after the first '|' is taken as the error code, e.g. "false|CODE"
                    // gives "CODE".
                    String ex = result.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(activity, ex);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception in UserNameOtpVerification.java at : " + e.getMessage());
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return sendRequest(strings);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }

    @Override
    protected void onPreExecute() {
        // Show progress bar to inform user about ongoing task.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

}
