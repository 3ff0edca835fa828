/*
 * Submits a cash-on-delivery order in the background and routes the user by the reply.
 * onPreExecute shows a blocking spinner, and doInBackground builds the order JSON from the PayCOD
 * activity's fields and posts it with the shared Splash.items prescriptions. onPostExecute then
 * opens the success screen, reports a server error code, or shows a no-internet toast when the
 * reply is null. The dialog field is set in onPreExecute, which runs before onPostExecute reads
 * it.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

class CodOrderTask extends AsyncTask<String, Void, String> {

    private ProgressDialog progressDialog;
    final PayCOD activity;

    CodOrderTask(PayCOD activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return pushOrder(params);
    }

    protected String pushOrder(String... params) {
        String inputStream = null;
        try {
            // Payment inputs are read from the activity at send time, and the amount goes in as
            // its string form.
            String orderJson = IxteNixUtils.buildOrderJson(activity.addressId, activity.pharmacyId, activity.promoCode, false,
                    activity.urgentDelUsed, String.valueOf(activity.amount), activity.txnId, "COD").toString();
            inputStream = ApiClient.postPrescriptions("PushOrder2", orderJson, activity, Splash.items);
        } catch (Exception e) {
            Log.e("COG", "Exception during create connection at: " + e.getMessage());
        }
        return inputStream;
    }

    @Override
    protected void onPostExecute(String result) {
        handleOrderResult(result);
    }

    protected void handleOrderResult(String inputStream) {
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }
        if (inputStream != null) {
            try {
                // A reply has the form "<flag>|<json>"; on success, the order state is cleared
                // before leaving the screen.
                if (inputStream.contains("true")) {
                    IxteNixUtils.clearOrderState();
                    // A limit of 2 keeps any '|' inside the JSON part intact.
                    String result = inputStream.split("\\|", 2)[1];
                    JSONObject object = new JSONObject(result);
                    Intent successIntent = new Intent(activity, SuccessScreen.class);
                    successIntent.putExtra("ORDER_NO", object.getString("OrderRef"));
                    successIntent.putExtra("URGENT_DEL_USED", activity.urgentDelUsed);
                    successIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(successIntent);
                    // Finishing drops the payment screen once the success screen has started.
                    activity.finish();
                } else {
                    // On failure, the second '|'-separated field is the error code; a reply with
                    // no '|' throws and is only logged.
                    String errorCode = inputStream.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(activity, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during cleaning cart at: " + e.getMessage());
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        // The spinner message mentions prescriptions only when images are attached.
        if (Splash.items.size() > 0) {
            progressDialog.setMessage(activity.getString(R.string.loading_prescription));
        } else {
            progressDialog.setMessage(activity.getString(R.string.loading));
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // The spinner cannot be cancelled, so it stays until the reply is handled.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
