/*
 * Submits an order or a payment update to the server in the background while a non-cancelable
 * spinner is shown, then routes the user on the reply. The payment list's trigger value picks the
 * call: 16777222 builds a full order JSON and posts it to PushOrder2 along with the prescription
 * images in Splash.items, while 16777220 posts the order reference, amount, transaction id and
 * gateway to UpdatePayment. onPreExecute creates the dialog that handleOrderResponse later
 * dismisses, so the normal AsyncTask callback order is required. Replies are strings whose payload
 * or error code follows a pipe.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

import java.util.Arrays;

class OrderSubmitTask extends AsyncTask {
	final PaymentList list;
	private ProgressDialog progressDialog;
	
	OrderSubmitTask(PaymentList list)
	{
		this.list = list;
	}
	
	/**
	 * Runs on the worker thread; args[0] is the payment gateway id. Returns null when the trigger
	 * matches neither value or when building or sending threw, and handleOrderResponse treats null
	 * as no connectivity.
	 */
	protected String sendOrderRequest(String... args)
	{
		String result = null;
		try
		{
			String paymentId = args[0];
			// create json to send payment transaction details
			if (this.list.trigger == 16777222)
			{
				// Here the amount is sent as text, while the UpdatePayment branch below puts it as
				// a number.
				JSONObject json = IxteNixUtils.buildOrderJson(this.list.addressId, 
					this.list.pharmacyId, 
					this.list.promoCode, 
					false, 
					this.list.urgentDelUsed, 
					String.valueOf(this.list.amount), 
					this.list.txnId, 
					paymentId);
			
				// Making a request
				result = ApiClient.postPrescriptions("PushOrder2", json.toString(), this.list, Splash.items);
			}
			else if (this.list.trigger == 16777220)
			{
				// create json to send payment transaction details
				JSONObject json = new JSONObject();
				json.put("orderRef", this.list.orderNo);
				json.put("Amount", this.list.amount);
				json.put("TxnId", this.list.txnId);
				json.put("GateWay",paymentId);
				// Making a request
				result = ApiClient.postRequest("UpdatePayment", json.toString(), this.list);
			}
		}catch(Exception ex)
		{
			// Exceptions are only logged, so the caller sees a null result.
			Log.e("COG", "Exception during create connection at: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * Runs on the UI thread. A reply counts as success if it contains "true" anywhere. For trigger
	 * 16777222 the text after the first pipe is parsed as JSON, e.g. "true|{"OrderRef":"A1"}"
	 * sends ORDER_NO A1 to SuccessScreen. Other replies pass the second pipe field to
	 * handleErrorCode; a reply with no pipe throws there and is only logged.
	 */
	protected void handleOrderResponse(String result)
	{
		// The spinner is dismissed first so it never outlives the request, whatever the outcome.
		if (this.progressDialog.isShowing())
		{
			IxteNixUtils.dismissDialog(this.progressDialog);
		}
		
		// Handle result
		if (result != null)
		{
			try
			{
				if (result.contains("true"))
				{
					if (this.list.trigger == 16777222)
					{
						// clear the order state and open the success screen
						IxteNixUtils.clearOrderState();
						String cartOut = result.split("\\|", 2)[1];
						JSONObject json = new JSONObject(cartOut);
						Intent intent = new Intent(this.list, SuccessScreen.class);
						intent.putExtra("ORDER_NO", json.getString("OrderRef"));
						intent.putExtra("URGENT_DEL_USED", this.list.urgentDelUsed);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						this.list.startActivity(intent);
						
						// Remove the payment options from the stack
						this.list.closeScreen();
					}
					else if (this.list.trigger == 16777220)
					{
						// This trigger reports success to the calling activity through its result
						// instead of opening a new screen.
						this.list.setResult(Activity.RESULT_OK);
						this.list.closeScreen();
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
			// A null result means the request failed or threw before any reply was read.
			Toast.makeText(this.list, this.list.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Picks the spinner text: the prescription message when placing an order with images attached,
	 * otherwise the generic loading text; any other trigger value leaves it empty. Making it
	 * non-cancelable keeps the user on the screen until the reply is handled.
	 */
	@Override
	protected void onPreExecute() {
		
		String loadmsg = "";
		if (this.list.trigger == 16777222)
		{
			if (Splash.items.size() > 0)
			{
				loadmsg = this.list.getString(R.string.loading_prescription);
			}
			else
			{
				loadmsg = this.list.getString(R.string.loading);
			}
		}
		else if (this.list.trigger == 16777220)
		{
			loadmsg = this.list.getString(R.string.loading);
		}
		
		this.progressDialog = new ProgressDialog(this.list);
		this.progressDialog.setMessage(loadmsg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
	}
	
	@Override
	protected Object doInBackground(Object[] args) {
		// AsyncTask hands over Object[], so the elements are copied into a String[]; a non-String
		// element would throw ArrayStoreException.
		return sendOrderRequest(Arrays.copyOf(args, args.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleOrderResponse((String)result);
	}

}
