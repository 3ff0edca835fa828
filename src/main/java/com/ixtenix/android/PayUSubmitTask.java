/*
 * Reports the outcome of a PayU payment to SubmitPaymentTransaction in the background, then opens
 * BookingCompleted with a SUCCESS or FAILED status and closes the gateway screen. The status
 * passed to execute is stored by sendTransaction on the worker thread and read later by
 * handleResult on the UI thread, so it must be exactly "SUCCESS" or "FAILED" for a screen to open.
 * onPreExecute creates the spinner that handleResult dismisses.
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

class PayUSubmitTask extends AsyncTask {
	final PayUGateway gateway;
	private ProgressDialog progressDialog;
	private String status;
	
	PayUSubmitTask(PayUGateway gateway)
	{
		this.gateway = gateway;
	}
	
	protected String sendTransaction(String... args)
	{
		// Kept in a field because handleResult needs it after the background call returns.
		this.status = args[0];
		
		String result = null;
		try
		{
			// create json to send payment transaction detail
			JSONObject json = new JSONObject();
			json.put("txnid", gateway.txnId);
			// zero amount and credits mark a failed payment, as in PaymentFailedSubmitTask
			json.put("amount", status.equals("FAILED") ? "0" : gateway.amount);
			json.put("credits", status.equals("FAILED") ? "0" : gateway.creditUsed);
			
			// Making a request
			result = ApiClient.postRequest("SubmitPaymentTransaction", json.toString(), this.gateway);
		}catch(Exception ex)
		{
			Log.e("COG", "Exception during create json to send payment transaction detail on PayUGateway page at: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * Success here requires the reply to start with "true", stricter than the contains check in
	 * OrderSubmitTask. On a true reply, a status other than SUCCESS or FAILED changes nothing.
	 * Other replies hand their second pipe field to handleErrorCode, e.g. "false|E12" gives "E12";
	 * a reply with no pipe throws and is only logged.
	 */
	protected void handleResult(String result)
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
					// process the result
					if (this.status.equals("SUCCESS"))
					{
						Intent intent = new Intent(this.gateway, BookingCompleted.class);
						intent.putExtra("BOOKING_STATUS", "SUCCESS");
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						this.gateway.startActivity(intent);
						
						// Remove the payment options from the stack
						this.gateway.closeScreen();
					}
					else if (this.status.equals("FAILED"))
					{
						// Set the result as Failed
						Intent intent = new Intent(this.gateway, BookingCompleted.class);
						intent.putExtra("BOOKING_STATUS", "FAILED");
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						this.gateway.startActivity(intent);
						
						// Remove the payment options from the stack
						this.gateway.closeScreen();
						
					}
				}
				else
				{
					// handle the error code
					String error = result.split("\\|")[1];
					IxteNixUtils.handleErrorCode(this.gateway, error);
				}
			}
			catch (Exception ex)
			{
				Log.e("COG", "Exception while send payment transaction detail on PayUGateway page at: " + ex.getMessage());
			}
		}
		else
		{
			// A null result means the request threw or returned nothing.
			Toast.makeText(this.gateway, this.gateway.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onPreExecute() {
		
		progressDialog = new ProgressDialog(this.gateway);
        progressDialog.setMessage(this.gateway.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
	}
	
	@Override
	protected Object doInBackground(Object[] args) {
		// The cast works only when execute receives a String[] as its varargs array, as both calls
		// in PayUResultClient do.
		return sendTransaction((String[])args);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}

}
