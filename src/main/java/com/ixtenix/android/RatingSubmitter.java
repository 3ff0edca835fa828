/*
 * Submits the star rating from a RateMe screen for its pending Medicine or Diet orders. A spinner
 * blocks the screen while the background step posts the order references and the rating to
 * "RateOrder". On success the screen either hands off to a new RateMe for the diet orders or
 * clears the stored unrated orders and closes.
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

import org.json.JSONArray;
import org.json.JSONObject;

class RatingSubmitter extends AsyncTask<String, Void, String> {
    final RateMe rateMe;
    private ProgressDialog progressDialog;

    RatingSubmitter(RateMe rateMe) {
        this.rateMe = rateMe;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(rateMe);
        progressDialog.setMessage(rateMe.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonRes = null;
        try {
            /** Create json string from the unrated orders and the rating */
            JSONObject json = new JSONObject();
            // orderType picks the order list; any other type sends only the rating with no
            // orderRef.
            if (rateMe.orderType.equals("Medicine")) {
                json.put("orderRef", new JSONArray(rateMe.unRatedMedicine));
            }
            else if (rateMe.orderType.equals("Diet")) {
                json.put("orderRef", new JSONArray(rateMe.unRatedDiet));
            }
            json.put("rating", rateMe.ratingBar.getRating());

            String url = "RateOrder";
            jsonRes = ApiClient.postRequest(url, json.toString(), rateMe);
        } catch (Exception et) {
            Log.e("COG",
                    "Exception during create json to send rating on RateMe page at: "
                            + et.getMessage());
        }
        return jsonRes;
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }
        if (result != null) {
            try {
                /** If service didn't return any error */
                if (result.startsWith("true")) {

                    boolean goForNotepadRating = false;
                    Intent intent = new Intent(rateMe, RateMe.class);

                    // Only a Medicine rating with diet orders still pending chains to a Diet
                    // RateMe. In that path UN_RATED_ORDERS is kept, so it is cleared only once the
                    // last screen is rated.
                    if (rateMe.orderType.equals("Medicine") && rateMe.unRatedDiet != null) {
                        goForNotepadRating = true;
                        intent.putExtra("ORDER_TYPE", "Diet");
                        intent.putExtra("UN_RATED_DIET", rateMe.unRatedDiet);
                    }
                    if(goForNotepadRating) {
                        rateMe.closeScreen();
                        rateMe.startActivity(intent);
                    }
                    else {
                        SharedPreferences preferences;
                        preferences = PreferenceManager.getDefaultSharedPreferences(rateMe);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Writing null removes the key, and commit writes synchronously before the
                        // screen closes.
                        editor.putString("UN_RATED_ORDERS", null);
                        editor.commit();
                        rateMe.closeScreen();
                    }
                    // Both success branches end with this toast.
                    Toast.makeText(rateMe, R.string.success_msg_rating, Toast.LENGTH_SHORT).show();
                } else {
                    // Replies not starting with "true" carry an error code after the first pipe; a
                    // reply without a pipe throws here and is only logged.
                    String errorCode = result.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(rateMe, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG",
                        "Exception while send rating on RateMe page at: "
                                + e.getMessage());
            }
        } else {
            // A null reply, including one left by an exception in doInBackground, leaves the
            // screen open with this toast.
            Toast.makeText(rateMe, R.string.missing_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
