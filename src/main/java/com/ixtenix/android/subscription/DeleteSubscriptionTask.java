/*
 * Deletes the subscription shown in a ViewSubscriptionActivity through a background POST, then
 * updates the shared subscription list and moves on. onPreExecute shows a spinner on the UI
 * thread, doInBackground calls sendRequest off the main thread, and onPostExecute passes the reply
 * to handleResponse back on the UI thread. The request name given to execute is kept in a field so
 * the response step can pick its branch. A null reply, which also comes from any exception while
 * sending, shows the missing-internet toast.
 */
package com.ixtenix.android.subscription;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.Home;
import com.ixtenix.android.R;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

class DeleteSubscriptionTask extends AsyncTask<String, Object, String> {

	/**
	 * Set from the first execute argument during the background step and read again in
	 * handleResponse.
	 */
	private String requestName;

	private ProgressDialog progressDialog;

	final ViewSubscriptionActivity activity;

	DeleteSubscriptionTask(final ViewSubscriptionActivity activity) {
		this.activity = activity;
	}

	/**
	 * Adds the subscription id to the JSON body only for the "DeleteSubscription" name, posts it
	 * and returns the raw reply. Any exception is logged and the method returns null.
	 */
	protected String sendRequest(String... data) {

		String request = null;
		try {

			requestName = data[0];

			JSONObject subscriptionObj = new JSONObject();

			if (requestName.equals("DeleteSubscription"))
				subscriptionObj.put("subscriptionId",
						activity.subscription.getId());

			System.out.println("SUSCRIPTION REQUEST =" + subscriptionObj);

			request = ApiClient.postRequest(requestName,
					subscriptionObj.toString(), activity);

		} catch (Exception ex) {
			Log.e("COG",
					"Exception during delete subscription "
							+ ex.getMessage());
		}
		return request;
	}

	/**
	 * A reply that starts with "true" counts as success. Any other reply is split at its first
	 * pipe, and the part after the pipe becomes the error code, so "x|42" gives "42".
	 */
	protected void handleResponse(String response) {
		// The spinner is dismissed before any branch runs, so it closes on success, on error and
		// when there is no reply.
		if (progressDialog.isShowing())
			IxteNixUtils.dismissDialog(progressDialog);
		Intent intent;
		System.out.println("DELETE SUBSCRIPTION TASK =" + response);
		if (response != null) {
			try {
				if (response.startsWith("true")) {

					if (requestName.equals("DeleteSubscription")) {
						
						// Removes by the stored position, so Home.subscriptions must still have
						// the order it had when this screen opened.
						Home.subscriptions.remove(activity.subscriptionPosition);
						// When no subscriptions are left, the Home screen starts. Otherwise the
						// activity finishes and returns RESULT_OK to its caller.
						if (Home.subscriptions.isEmpty()) {

							Intent myIntent = new Intent(activity, Home.class);
							activity.startActivity(myIntent);
							activity.finish();

						} else {
							intent = new Intent();
							activity.setResult(Activity.RESULT_OK, intent);
							activity.finish();
						}

					
					}

				} else {

					String[] responseValues = response.split("\\|", 2);
					// A reply with no pipe makes this index throw, and the catch below logs it.
					String errorCode = responseValues[1];
					IxteNixUtils.handleErrorCode(activity, errorCode);
				}
			} catch (Exception ex) {
				Log.e("COG",
						"Exception during applying promo code or getting alert notes or getting address list at: "
								+ ex.getMessage());
			}

		} else {

			Toast.makeText(activity,
					activity.getString(R.string.missing_internet),
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected String doInBackground(String... data) {
		return sendRequest(data);
	}

	@Override
	protected void onPostExecute(String response) {
		handleResponse(response);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the request starts. The dialog cannot be cancelled, so the
		// user waits for the reply.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

}
