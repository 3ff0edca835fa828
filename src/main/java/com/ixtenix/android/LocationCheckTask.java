/*
 * Asks the server whether a picked location is served and, if it is, returns that location to
 * whoever started SearchLocality. A spinner that cannot be cancelled shows while the request runs.
 * In the background, the city from the screen's intent and the latitude and longitude go to the
 * IfLocSupported service. The reply is parsed on the main thread. A true status finishes the
 * screen with an Address extra, a false status shows an error text, and a failure reply goes to
 * the shared error-code handler.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.constant.Address;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

class LocationCheckTask extends AsyncTask<String, Void, String> {

    final SearchLocality locality;
    private ProgressDialog progressDialog;
    /**
     * Saved from params in the background so that onPostExecute can build the Address from them.
     */
    private String address, latitude, longitude;

    LocationCheckTask(SearchLocality locality) {
        this.locality = locality;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(locality);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null on any exception; onPostExecute reports null as missing internet.
        String responseBody = null;
        try{
            // params[0] carries the service name and is not read here. Indexes 1 to 3 are the
            // address, latitude and longitude as strings.
            address = params[1];
            latitude = params[2];
            longitude = params[3];
            JSONObject inputObj = new JSONObject();
            inputObj.put("city", locality.getIntent().getStringExtra("CITY"));
            inputObj.put("lat", latitude);
            inputObj.put("long", longitude);
            responseBody = ApiClient.postRequest("IfLocSupported", inputObj.toString(), locality);
        } catch (Exception e){
            Log.e("COG", "Exception during create json to send lat-long to check at: " + e.getMessage());
        }
        return responseBody;
    }

    @Override
    protected void onPostExecute(String responseBody) {
        if(progressDialog.isShowing())
            IxteNixUtils.dismissDialog(progressDialog);
        if(responseBody != null) {
            try {
                // Replies have the form status|payload. Splitting with a limit of 2 keeps any
                // later | inside the JSON payload.
                if (responseBody.startsWith("true")) {
                    String result[] = responseBody.split("\\|", 2);
                    JSONObject stockResult = new JSONObject(result[1]);
                    if (stockResult.getBoolean("status")) {
                        Intent resultIntent = new Intent();
                        // Only the address text and the latitude and longitude are filled in;
                        // every other Address field is null.
                        resultIntent.putExtra("ADDRESS", new Address(null, null, null, null, null, null, address, null, latitude, longitude));
                        locality.setResult(Activity.RESULT_OK, resultIntent);
                        locality.finishWithoutAnimation();
                    } else {
                        locality.errorView.setText(R.string.error_location_unsupported);
                    }
                } else {
                    // Any reply that does not start with true is read as status|errorCode; for
                    // example "false|X" gives errorCode "X".
                    String[] splitResultStr = responseBody.split("\\|", 2);
                    String errorCode = splitResultStr[1];
                    IxteNixUtils.handleErrorCode(locality, errorCode);
                }
            } catch (Exception e) {
                // Malformed JSON or a reply with no | ends up here and is only logged; the screen
                // stays open.
                Log.e("COG", "Exception during send lat-long to check on server at: " + e.getMessage());
            }
        } else{
            Toast.makeText(locality, R.string.missing_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
