/*
 * Posts a Paytm transaction's status to UpdatePayTmTransaction and, on a successful reply for a
 * non-failure status, chains into OrderSubmitTask with the same gateway to place the order. The
 * execute arguments are gateway, packet and status, in that order. sendStatusUpdate stores them in
 * fields on the worker thread so handleStatusResponse can read them on the UI thread; transaction
 * id and amount come from the payment list.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

class PaytmStatusUpdateTask extends AsyncTask{
	final PaymentList list;
	private ProgressDialog progressDialog;
	private String gateway;
	private String packet;
	private String status;
	
	PaytmStatusUpdateTask(PaymentList list)
	{
		this.list = list;
	}
	
	/**
	 * A missing argument throws inside the try and is only logged, leaving result null.
	 */
	protected String sendStatusUpdate(String... args)
	{
		String result = null;
		try
		{
			String paymentGatway = args[0];
			this.gateway = paymentGatway;
			this.packet = args[1];
			this.status = args[2];
			// create json to send payment transaction details
			JSONObject json = new JSONObject();
			json.put("TxnId", this.list.txnId);
			json.put("Packet",  this.packet);
			json.put("Status", this.status);
			json.put("Amount", this.list.amount);
			
			// Making a request
			result = ApiClient.postRequest("UpdatePayTmTransaction", json.toString(), this.list);
		}catch(Exception ex)
		{
			Log.e("COG", "Exception during create connection at: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * A reply containing "true" with status "failure" does nothing further once the spinner
	 * closes; for any other status it starts OrderSubmitTask, which shows its own spinner. Other
	 * replies pass their second pipe field to handleErrorCode.
	 */
	protected void handleStatusResponse(String result)
	{
		if (this.progressDialog.isShowing())
		{
			IxteNixUtils.dismissDialog(this.progressDialog);
		}
		
		if (result != null)
		{
			try
			{
				if (result.contains("true"))
				{
					// The status is compared exactly, so any value other than "failure", such as
					// "successful", leads to order submission.
					if (!this.status.equals("failure"))
					{
						// process the order now and redirect to the success page
						new OrderSubmitTask(list).execute(new String[]{gateway});
					}
				}
				else
				{
					// handle the error code
					String error = result.split("\\|")[1];
					IxteNixUtils.handleErrorCode(this.list, error);
				}
			}
			catch (Exception ex)
			{
				Log.e("COG", "Exception during cleaning cart at: " + ex.getMessage());
			}
		}
		else
		{
			Toast.makeText(this.list, this.list.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onPreExecute() {
		
		String loadingMsg = this.list.getString(R.string.loading);
		
		this.progressDialog = new ProgressDialog(this.list);
		this.progressDialog.setMessage(loadingMsg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
	}
	
	@Override
	protected Object doInBackground(Object[] args) {
		// The cast needs a String[] from execute, as both payment click listeners supply.
		return sendStatusUpdate((String[])args);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleStatusResponse((String)result);
	}
}
