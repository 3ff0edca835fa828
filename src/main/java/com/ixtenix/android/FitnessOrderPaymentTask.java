/*
 * Posts the order reference, package id and amount to FetchTransaction in the background. If the
 * reply begins with "true", it opens PaymentSlidingTabs with the transaction reference, the user's
 * credits and the order details. The progress bar on MyFitnessOrder is shown in onPreExecute and
 * hidden in handleTransaction on the UI thread. Any other reply sends the text after the first
 * pipe to the shared error-code handler. A null reply shows the missing-internet toast, and
 * building the request throwing also gives null.
 */
package com.ixtenix.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

/**
 * Fetch a transaction for the fitness order, then open the payment page.
 */
class FitnessOrderPaymentTask extends AsyncTask<Void, Void, String> {

    final MyFitnessOrder context;

    FitnessOrderPaymentTask(MyFitnessOrder context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        this.context.progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    @Override
    protected String doInBackground(Void... params) {
        return this.fetchTransaction(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.handleTransaction(result);
    }

    /**
     * Request a transaction reference for the current order.
     */
    protected String fetchTransaction(Void... params) {
        String response = null, url = "FetchTransaction", postData;
        try {
            JSONObject root = new JSONObject();
            root.put("orderRef", context.order.getOrderNo());
            root.put("packageId", context.order.getPackageId());
            root.put("amount", context.order.getAmount());
            postData = root.toString();
            response = ApiClient.postRequestWithErrorDetail(url, postData, this.context);
        } catch (Exception e) {
            Log.e("COG", "Exception during create json to push order on MyFitnessOrder page at: " + e.getMessage());
        }
        return response;
    }

    /**
     * Open the payment page with the fetched transaction.
     */
    protected void handleTransaction(String response) {
        // Hidden before the reply is checked, so the bar goes away on success, error and null
        // alike.
        this.context.progressBar.setVisibility(ProgressBar.GONE);
        if(response != null) {
            try {
                if (response.startsWith("true")) {
                    // The limit of 2 splits at the first pipe only, so any pipes inside the JSON
                    // stay intact.
                    JSONObject data = new JSONObject(response.split("\\|", 2)[1]);
                    String txnId = data.getString("transactionRef");
                    // myCredits arrives as a string. A non-numeric value throws here, the catch
                    // below logs it, and no payment page opens.
                    int myCredits = Integer.parseInt(data.getString("myCredits"));
                    Intent intent = new Intent(context, PaymentSlidingTabs.class);
                    intent.putExtra("TXN_ID", txnId);
                    // Prefixing "0" lets an empty amount parse as 0 instead of throwing. For
                    // example, "250" becomes "0250", which parses as 250.
                    intent.putExtra("AMOUNT", Integer.parseInt("0" + context.order.getAmount()));
                    intent.putExtra("MYCREDITS", myCredits);
                    intent.putExtra("SUBPACK_NAME", context.order.getSubPackName());
                    intent.putExtra("DURATION", context.order.getDuration());
                    intent.putExtra("SESSION_COUNT", context.order.getPackageDetail().getSessionCount());
                    intent.putExtra("MOBILE", IxteNixUtils.getMobile(context));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(intent);
                }
                else {
                    final String[] splitData = response.split("\\|", 2);
                    // The error code is everything after the first pipe. A reply with no pipe
                    // throws here and is only logged.
                    String errorCode = splitData[1];
                    IxteNixUtils.handleErrorCode(this.context, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception while fetch data after push order on Try-Me page at: " + e.getMessage());
            }
        }
        else
            Toast.makeText(this.context, this.context.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
    }
}
