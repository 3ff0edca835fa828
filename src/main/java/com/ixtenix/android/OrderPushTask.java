/*
 * Sends the reviewed order, along with any queued prescriptions, to the server while a
 * non-cancelable spinner blocks the screen. On success it clears the stored order state, opens the
 * success screen with the returned order reference and finishes the review screen. On an error
 * reply it passes the code to the shared error handler. execute must be given one Boolean, which
 * goes into the order JSON.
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

class OrderPushTask extends AsyncTask<Boolean, Void, String> {
	
	final ReviewOrder order;
	private ProgressDialog progressDialog;
	
	OrderPushTask(ReviewOrder order){
		this.order = order;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(order);
		// The message mentions the prescription upload only when prescriptions are queued.
		if(Splash.items.size() > 0)
			progressDialog.setMessage(order.getString(R.string.loading_prescription));
		else
			progressDialog.setMessage(order.getString(R.string.loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Boolean... params) {
		String jsonString = null;
		try {
			jsonString =  ApiClient.postPrescriptions("PushOrder2", IxteNixUtils.buildOrderJson(order.address.getId(), order.pharmacy.id,order.promoCode, false, params[0], null, null, null).toString(), order,Splash.items);
		} catch (Exception e) {
			Log.e("COG","Exception during create connection at: "+e.getMessage());
		}
		return jsonString;
	}
	
	@Override
	protected void onPostExecute(String jsonString) {
		if (progressDialog.isShowing())
			IxteNixUtils.dismissDialog(progressDialog);

		if (jsonString != null) {
			try {
				// Success is detected by the word true anywhere in the reply, and the JSON after
				// the first pipe must hold OrderRef.
				if(jsonString.contains("true")){
					// State is cleared before the reply is parsed, so even if parsing then fails,
					// the order state is already cleared.
					IxteNixUtils.clearOrderState();
					String[] response = jsonString.split("\\|", 2);
					JSONObject responseJsonObj = new JSONObject(response[1]);
					
					//Display order details
					Intent intent = new Intent(order, SuccessScreen.class);
					intent.putExtra("ORDER_NO", responseJsonObj.getString("OrderRef"));
					intent.putExtra("URGENT_DEL_USED", order.urgentCheckBox.isChecked());
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					order.startActivity(intent);
					order.finish();
				}else{
					String response = jsonString.split("\\|")[1];
					IxteNixUtils.handleErrorCode(order, response);
				}
			}catch (Exception e) {
				Log.e("COG","Exception during cleaning cart at: "+e.getMessage());
			}
		} else {
			Toast.makeText(order.getApplicationContext(),order.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
		}
	}

}
