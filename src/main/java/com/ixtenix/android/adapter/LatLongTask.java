/*
 * Resolves a tapped place suggestion into coordinates and checks them with the app's server, using
 * two chained runs of the same task. The first run, with request type "GetLatLong", fetches place
 * details by place id. On status "OK", its result handler starts a new task with "IfLocSupported"
 * plus the address, latitude and longitude. That second run posts the activity's CITY extra with
 * the coordinates; on success it returns an Address to the calling activity through setResult and
 * finishes. Each run shows a spinner that its own result handler dismisses.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.ApiConstants;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

class  LatLongTask extends AsyncTask {

    /**
     * Shared adapter supplies the activity for dialogs, strings and results, and the text view
     * where error text is shown.
     */
    final PlaceAutocompleteAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Set from the arguments in fetchInBackground and read again in handleResult, so the second
     * phase can build the Address from the values passed into it.
     */
    private String requestType,address,latitude,longitude;

    LatLongTask (PlaceAutocompleteAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    protected void onPreExecute() {
        /* Progress Dialog for User Interaction */
        progressDialog = new ProgressDialog (adapter.activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the spinner stays until handleResult dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Runs on the worker thread, and arg[0] selects the phase: "GetLatLong" expects {type,
     * address, placeId}, and "IfLocSupported" expects {type, address, latitude, longitude}.
     * Returns the raw response text. Returns null when the type matches neither phase or any step
     * throws, and handleResult reports that as missing internet.
     */
    protected String fetchInBackground(String... arg) {

        String json = null;
        try {

            requestType=arg[0];
            if (requestType.equals("GetLatLong")) {

                address=arg[1];
                StringBuilder url = new StringBuilder(ApiConstants.placeDetailsUrl);
                String placeID=arg[2];
                // Place id and server key become query parameters: placeid=<id>&key=<key>.
                url.append("placeid="+placeID);
                url.append("&key="+adapter.activity.getString(R.string.google_api_key_server));
                json = ApiClient.fetchUrlContent(url);
            }
            else if (requestType.equals("IfLocSupported"))
            {
                address=arg[1];
                latitude=arg[2];
                longitude=arg[3];
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("city",adapter.activity.getIntent().getStringExtra("CITY"));
                jsonObject.put("lat",latitude);
                jsonObject.put("long",longitude);
                json = ApiClient.postRequest(requestType,jsonObject.toString(),adapter.activity);
            }

        } catch (Exception ex) {
            Log.e("COG", "Exception during create json to fetch lat-long or send lat-long at: " + ex.getMessage());
        }

        return json;
    }

    /**
     * Runs on the main thread. Dismissing this run's spinner first lets a chained second run show
     * its own. A null result, from a failed request or an exception in the background, only shows
     * the missing-internet toast.
     */
    protected void handleResult(String result){

        // disable progress dialog display.
        if (progressDialog.isShowing())
            IxteNixUtils.dismissDialog(progressDialog);
        if (result != null) {
            try {

                if (requestType.equals("GetLatLong")) {
                    JSONObject resultJSON = new JSONObject(result);
                    String status = resultJSON.getString("status");
                    if (status.equals("OK")) {
                        JSONObject resObject = resultJSON.getJSONObject("result");
                        JSONObject geoObject = resObject.getJSONObject("geometry");
                        JSONObject locObject = geoObject.getJSONObject("location");
                        // Chains the second phase; the String array passes straight through
                        // execute's varargs, so the cast in doInBackground succeeds.
                        new LatLongTask(adapter).execute(new String[]{"IfLocSupported", address, locObject.getString("lat"), locObject.getString("lng")});
                    } else {
                        // Any status other than "OK" from the place details response is shown as
                        // text in the adapter's text view.
                        adapter.textView.setText(resultJSON.getString("status"));
                    }
                }
                else  if (requestType.equals("IfLocSupported"))
                {
                    // Success replies look like "true|<json>", and the split limit of 2 keeps any
                    // pipe inside the JSON part intact. A reply such as "false|E1" sends "E1" to
                    // handleErrorCode. A reply without a pipe throws, is caught below and is only
                    // logged.
                    if(result.startsWith("true")) {
                        JSONObject resultJSON = new JSONObject(result.split("\\|", 2)[1]);
                        if(resultJSON.getBoolean("status")) {
                            Intent intent = new Intent();
                            intent.putExtra("ADDRESS", new Address(null, null, null, null, null, null, address, null, latitude, longitude));
                            adapter.activity.setResult(Activity.RESULT_OK, intent);
                            adapter.activity.finish();
                            // Zero enter and exit animations make the finish immediate.
                            adapter.activity.overridePendingTransition(0, 0);
                        }else{
                            adapter.textView.setText(R.string.error_location_unsupported);
                        }
                    }else{
                        String errorCode = result.split("\\|")[1];
                        IxteNixUtils.handleErrorCode(adapter.activity, errorCode);
                    }
                }
            } catch (Exception ex) {
                Log.e("COG", "Exception during fetch lat-long using google api or send lat-long on server at: " + ex.getMessage());
            }

        }
        else
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast works because execute receives a String[] as its varargs array; an array of any
        // other runtime type would throw ClassCastException here.
        return fetchInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      handleResult((String)result);
    }

}
