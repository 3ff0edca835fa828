/*
 * Records a failed payment by posting the transaction id from the tabs activity's TXN_ID extra,
 * with zero amount and credits, to SubmitPaymentTransaction. It then opens BookingCompleted with a
 * FAILED status and closes the tabs screen. onPreExecute shows a spinner, sendFailedPayment runs
 * off the UI thread, and handleFailedPaymentResponse dismisses the spinner and acts on the reply.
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

class PaymentFailedSubmitTask extends AsyncTask {
	final PaymentSlidingTabs tabs;
	private ProgressDialog progressDialog;
	
	PaymentFailedSubmitTask(PaymentSlidingTabs tabs)
	{
		this.tabs = tabs;
	}
	
	/**
	 * Runs on the worker thread and returns the raw server reply, or null if building the JSON or
	 * sending the request threw.
	 */
	protected String sendFailedPayment(String... args)
	{
		String result = null;
		try
		{
			// create json to send payment transaction detail
			JSONObject json = new JSONObject();
			// The transaction id is read from the intent that launched the tabs activity each time
			// the task runs.
			Intent curr = tabs.getIntent();
			String txnId = curr.getStringExtra("TXN_ID");
			// zero amount and credits mark this as a failed payment
			json.put("txnid", txnId);
			json.put("amount", 0);
			json.put("credits", 0);
			
			// Making a request
			result = ApiClient.postRequest("SubmitPaymentTransaction", json.toString(), this.tabs);
		}catch(Exception ex)
		{
			Log.e("COG", "Exception during create json to send payment transaction detail on PaymentPagerAdapter page at: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * A reply starting with "true" means the failure was recorded; anything else passes the text
	 * after the first pipe to handleErrorCode, e.g. "false|E12" gives "E12", and a reply without a
	 * pipe throws and is only logged.
	 */
	protected void handleFailedPaymentResponse(String result)
	{
		if (progressDialog.isShowing())
		{
			IxteNixUtils.dismissDialog(progressDialog);
		}
		
		// Handle result
		if (result!= null)
		{
			try
			{
				if (result.startsWith("true"))
				{
					// Set the result as Failed
					Intent intent = new Intent(this.tabs, BookingCompleted.class);
					intent.putExtra("BOOKING_STATUS", "FAILED");
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					this.tabs.startActivity(intent);
					
					// Remove the payment options from the stack
					this.tabs.closeScreen();
				}
				else
				{
					// handle the error code
					String error = result.split("\\|")[1];
					IxteNixUtils.handleErrorCode(this.tabs, error);
				}
			}
			catch (Exception ex)
			{
				Log.e("COG", "Exception while send payment transaction detail on PaymentSlidingTabs page at: " + ex.getMessage());
			}
		}
		else
		{
			// Null means no reply was obtained, so the user sees the missing-internet message.
			Toast.makeText(this.tabs, this.tabs.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onPreExecute() {
		
		progressDialog = new ProgressDialog(this.tabs);
        progressDialog.setMessage(this.tabs.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Non-cancelable so the user cannot leave the screen before the reply is handled.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
	}
	
	@Override
	protected Object doInBackground(Object[] args) {
		// The cast needs a String[] from execute; ConfirmFailedPaymentClickListener passes an
		// empty one, which works because no element is read.
		return sendFailedPayment((String[])args);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleFailedPaymentResponse((String)result);
	}

}
