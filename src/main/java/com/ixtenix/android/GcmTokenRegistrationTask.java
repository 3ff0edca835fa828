/*
 * Sends a push-messaging token and the device id from TelephonyManager to StoreGCMIMEI in the
 * background. If the reply contains "true", the token is saved in the default shared preferences
 * under GCM_TOKEN. The token must be the first argument to execute. sendToken keeps it in a field
 * so the UI-thread handler can store it later. Other replies send the second pipe-separated field
 * to the error handler, and a null reply shows a missing-internet toast.
 */
package com.ixtenix.android;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

/**
 * After getting the Token from the GCM google cloud network.
 * This will be passed to our server with phone_imei and gcm_id
 */
class GcmTokenRegistrationTask extends AsyncTask<String, Void, String> {

    final MyGcmRegistrationService context;
    /**
     * Written on the worker thread in sendToken and read in handleTokenResponse. It stays null if
     * execute got no argument, because the index throws first and is caught.
     */
    private String token;

    GcmTokenRegistrationTask(MyGcmRegistrationService context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        return this.sendToken(params);
    }

    /**
     * Keep the token and send it to the server with the device IMEI.
     */
    protected String sendToken(String... params) {
        String response = null, url, postData;
        try {
            this.token = params[0];
            // If getting the service or the device id throws, the catch below leaves response null
            // and the toast path follows.
            TelephonyManager mTelephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            url = "StoreGCMIMEI";
            JSONObject root = new JSONObject();
            root.put("IMEI", mTelephonyManager.getDeviceId());
            root.put("GCMID", token);
            postData = root.toString();
            response = ApiClient.postRequest(url, postData, this.context);
        } catch (Exception e) {
            Log.e("COG", "Exception during create connection to send GCM on server at: " + e.getMessage());
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        this.handleTokenResponse(result);
    }

    /**
     * Store the token in preferences once the server accepted it.
     */
    protected void handleTokenResponse(String response) {
        if(response != null) {
            try {
                // This uses contains, not startsWith, so "true" anywhere in the reply counts as
                // success.
                if (response.contains("true")) {
                    PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                            .putString("GCM_TOKEN", this.token).apply();
                }
                else {
                    // There is no split limit, so "false|E1|x" yields only "E1". A reply with no
                    // pipe throws and is only logged.
                    String errorCode = response.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(this.context, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during decode json after send GCM on server at: " + e.getMessage());
            }
        }
        else
            Toast.makeText(this.context.getApplicationContext(), this.context.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
    }
}
