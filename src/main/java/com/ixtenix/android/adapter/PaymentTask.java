/*
 * Posts a credits payment for the host's transaction to the server in the background and handles
 * the reply on the UI thread. onPreExecute shows a spinner that cannot be cancelled, and
 * doInBackground builds the JSON and calls ApiClient. onPostExecute dismisses the spinner, then
 * either opens the booking-completed screen and closes the host, or passes the error code to
 * IxteNixUtils. A null reply, which also covers any failure while building or posting, shows the
 * missing-internet toast.
 */
package com.ixtenix.android.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.BookingCompleted;
import com.ixtenix.android.R;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

class PaymentTask extends AsyncTask {

    final CreditPagerAdapter host;

    /**
     * Instance of progress bar.
     */
    private ProgressDialog progressDialog;

    PaymentTask(CreditPagerAdapter host) {
        this.host = host;
    }

    /**
     * Send current purchase transaction to server using api.
     */
    protected String sendTransaction(String... params) {
        String resultStr = null;
        try {
            JSONObject json = new JSONObject();
            json.put("txnid", host.txnId);
            json.put("amount", 0);
            // params[0] is the credits value given to execute. With no arguments the index throws
            // and is caught, and the null result leads to the network toast.
            json.put("credits", params[0]);
            resultStr = ApiClient.postRequest("SubmitPaymentTransaction", json.toString(), host.activity);

        } catch (Exception e) {
            Log.e("COG", "Exception during create json to send payment transaction detail on " +
                    "PaymentPagerAdapter page at: " + e.getMessage());
        }
        return resultStr;
    }

    /**
     * Handle response.
     */
    protected void handleResponse(String resultStr) {
        // Dismiss progress.
        if (progressDialog.isShowing()) IxteNixUtils.dismissDialog(progressDialog);
        if (resultStr != null) {
            try {
                // Any reply that starts with true counts as success, whatever follows it.
                if (resultStr.startsWith("true")) {
                    // Go to the booking completed page on success.
                    Intent bookingCompletedInt = new Intent(host.activity,
                            BookingCompleted.class);
                    bookingCompletedInt.putExtra("BOOKING_STATUS",
                            "SUCCESS");
                    bookingCompletedInt.addFlags(65536);
                    host.activity.startActivity(bookingCompletedInt);

                    host.close();
                } else {
                    // Limit 2 keeps any further bars inside the code, so false|E1|x gives E1|x. A
                    // reply with no bar has no second element, so the index throws and the error
                    // is only logged.
                    String[] messageArr = resultStr.split("\\|", 2);
                    String errCode = messageArr[1];
                    IxteNixUtils.handleErrorCode(host.activity, errCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception while send payment transaction detail on " +
                        "PaymentPagerAdapter page at: " + e.getMessage());
            }
        } else {
            // Show network communication error.
            Toast.makeText(host.activity,
                    host.activity.getString(R.string.missing_internet), 0).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute("" + x) on this raw type hands in an Object[], so it is copied into a String[].
        return sendTransaction(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        // doInBackground returns only a String or null, so this cast holds.
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        // Show progress dialog.
        progressDialog = new ProgressDialog(host.activity);
        progressDialog.setMessage(host.activity.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
