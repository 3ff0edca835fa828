/*
 * Sends one action name and payload to the server off the main thread and acts on the reply for a
 * ChangePassword screen. onPreExecute shows a spinner that cannot be cancelled, doInBackground
 * posts through ApiClient, and onPostExecute dismisses the spinner and reads a reply of the form
 * status|value. A "true" reply either closes the screen with RESULT_OK or opens the OTP screen,
 * depending on the action name. Other replies go to the shared error-code handler, and a null
 * reply shows the no-internet toast.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

/**
 * API request we need to send to the server
 */
class ApiRequestTask extends AsyncTask<Void, Void, String> {

    final ChangePassword activity;

    /**
     * Only "ChangePassword" and "RequestOtpPassword" get success handling; any other action name
     * does nothing on a true reply.
     */
    private String actionName, payload;
    ProgressDialog progressDialog;

    public ApiRequestTask(ChangePassword activity, String actionName, String payload) {
        this.activity = activity;
        this.actionName = actionName;
        this.payload = payload;
    }

    @Override
    protected void onPreExecute() {
        // Show progress dialog
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user stays blocked until onPostExecute dismisses the dialog.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... request) {
        // Request variables
        String result = null;

        try {

            result = ApiClient.postRequest(actionName, payload, activity);
        } catch (Exception e) {
            Log.e("COG", "Exception during create json in ChangePassword.java : " + e.getMessage());
            // A null result is what onPostExecute treats as a connection failure and reports with
            // the no-internet toast.
            result = null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // Close progress dialog
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }

        if (result != null) {
            try {
                if (result.startsWith("true")) {

                    // Handle the result according to the requested action
                    if (actionName.equals("ChangePassword")) {
                        Toast.makeText(activity, R.string.success_msg_pass_change, Toast.LENGTH_SHORT).show();
                        // The result is set before closing so the caller's onActivityResult
                        // receives RESULT_OK.
                        activity.setResult(Activity.RESULT_OK);
                        activity.closeActivity();
                    } else if (actionName.equals("RequestOtpPassword")) {
                        Intent intent = new Intent(activity, ForgotPasswordOtp.class);
                        intent.putExtra("MOBILE", IxteNixUtils.getMobile(activity));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivityForResult(intent, 6);
                    }

                } else {
                    // Limit 2 keeps any further '|' inside the error part; a reply with no '|'
                    // makes parts[1] throw, which the catch below logs.
                    String[] parts = result.split("\\|", 2);

                    /* parts[0] = true/false (Request Status)
                       parts[1] = the result from the server side (If the previous value is true)
                                        The error code (If the previous vaule is false)
                       */

                    //Get Error
                    String errorCode = parts[1];
                    IxteNixUtils.handleErrorCode(activity, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during handling the result in ChangePassword.java at: " + e.getMessage());
            }
        } else {
            // Provide feedback to user
            Toast.makeText(activity, activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }

}
