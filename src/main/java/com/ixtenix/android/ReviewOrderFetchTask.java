/*
 * Runs one of two review-screen requests in the background, chosen by the first argument to
 * execute, behind a non-cancelable spinner. GetReviewNotes2 sends the selected city, fills in the
 * delivery notes and the urgent delivery option, and then enables the continue button.
 * GetTransactionId sends an empty object and opens the payment list with a transaction id and
 * three payment choices. Replies follow the true|<JSON> form; other replies go to the shared error
 * handler, and a null reply shows the missing-internet toast.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenix.android.constant.PaymentGateway;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ReviewOrderFetchTask extends AsyncTask<String, Void, String> {
	
	final ReviewOrder order;
	private ProgressDialog progressDialog;
	private String requestName;
	
	ReviewOrderFetchTask(ReviewOrder order){
		this.order = order;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(order);
		progressDialog.setMessage(order.getString(R.string.loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		String jsonString = null;
		try {
			
			// The name is kept in a field because onPostExecute uses it to decide how to read the
			// reply.
			requestName = params[0];
			
			//Creating json object
			JSONObject jsonObject = new JSONObject();
			
			if(requestName.equals("GetReviewNotes2")){
				jsonObject.put("city", IxteNixUtils.getSelectedCity(order));
			}else if(requestName.equals("GetTransactionId")){
				//No request body required
			}
			
			//Connection Call
			jsonString =  ApiClient.postRequest(params[0], jsonObject.toString(), order);
		} catch (Exception e) {
			Log.e("COG","Exception during create json for get alert notes or get transaction id at: "+e.getMessage());
		}
		return jsonString;
	}
	
	
	@Override
	protected void onPostExecute(String jsonString) {
		
		if (progressDialog.isShowing())
			IxteNixUtils.dismissDialog(progressDialog);

		if (jsonString != null) {
			
			try {
				if(jsonString.startsWith("true")){
					
					if(requestName.equals("GetReviewNotes2")){
						/*	RESULT Details
						 * Key		Value
						 * delEndTime-------Latest delivery end time in minutes
						 * delNote----------Shown if the current time is beyond delEndTime
						 * UrgentDelAvailable------Whether urgent delivery is available
						 * UrgentDelTitle----------Shown as the check box label
						 * UrgentDelNote-----------Urgent delivery note
						 * UrgentDelHint-----------Urgent delivery hint
						 */
						String[] response = jsonString.split("\\|", 2);
						JSONObject responseJsonObj = new JSONObject(response[1]);
						
						// The minute value is multiplied by 60 before isPastTime compares it; for
						// example, 1200 becomes 72000.
						int delEndTime = responseJsonObj.getInt("delEndTime")*60;
						if(order.isPastTime(delEndTime)){
							TextView delNoteTV = (TextView)order.findViewById(R.id.del_note_tv);
							delNoteTV.setText(responseJsonObj.getString("delNote"));
							delNoteTV.setVisibility(View.VISIBLE);
						}
						
						JSONObject urgentDelDetails = responseJsonObj.getJSONObject("urgentDelivery") ;
						order.urgentCheckBox.setText(urgentDelDetails.getString("UrgentDelTitle"));
						((TextView)order.findViewById(R.id.urgent_del_note_tv)).setText(urgentDelDetails.getString("UrgentDelNote"));
						((TextView)order.findViewById(R.id.urgent_del_hint_tv)).setText(urgentDelDetails.getString("UrgentDelHint"));
						
						// Urgent delivery is disabled only when the server reports it as
						// unavailable; otherwise the check box stays as laid out.
						if(!urgentDelDetails.getBoolean("UrgentDelAvailable"))
							order.disableUrgentDelivery();
						
						// Continue gets its click handler and blue color only here, after the
						// notes arrive successfully; a failed reply leaves the button as it was.
						order.continueButton.setOnClickListener(order);
						order.continueButton.setBackgroundColor(order.getResources().getColor(R.color.blue));
						
					}else if(requestName.equals("GetTransactionId")){
						
						/*	RESULT Details
						 * Key		Value
						 * TxnId------------Transaction Id
						 * GateWays---------Payment gateway details
						 */
						
						String[] response = jsonString.split("\\|", 2);
						JSONObject responseJsonObj = new JSONObject(response[1]);
						
						String txnId = responseJsonObj.getString("TxnId");
						// Cash on delivery is always listed first and carries no gateway details.
						ArrayList<PaymentGateway> gateways = new ArrayList<PaymentGateway>();
						//Adding COD by default
						gateways.add(new PaymentGateway(order.getString(R.string.payment_gateway_cod), null, null,null,null,null));
						
						//Adding gateway details
						JSONArray gatewaysArray = responseJsonObj.getJSONArray("GateWays");
						// The GateWays array must hold at least two objects. The first is read
						// with a base URL, key, salt and links; the second with order, merchant,
						// channel, checksum and other fields. A shorter array throws, the
						// exception is logged, and the payment list does not open.
						JSONObject gatewayObj = gatewaysArray.getJSONObject(0);
						gateways.add(new PaymentGateway(gatewayObj.getString("NAME"),gatewayObj.getString("BASE_URL"),gatewayObj.getString("MERCHANT_KEY"),gatewayObj.getString("SALT"),gatewayObj.getString("SUCCESSLINK"),gatewayObj.getString("FAILURELINK")));
						gatewayObj = gatewaysArray.getJSONObject(1);
						gateways.add(new PaymentGateway(gatewayObj.getString("NAME"),gatewayObj.getString("ORDER_ID"),gatewayObj.getString("MID"),gatewayObj.getString("CHANNEL_ID"),gatewayObj.getString("INDUSTRY_TYPE_ID"),gatewayObj.getString("WEBSITE"),gatewayObj.getString("THEME"),gatewayObj.getString("GENERATE_CHECKSUM_URL"),gatewayObj.getString("VERIFY_CHECKSUM_URL")));
						
						//Displaying Payment Options
						Intent intent = new Intent(order, PaymentList.class);
						intent.putExtra("TRIGGER", 16777222);				
						intent.putExtra("TXN_ID", txnId);
						// These extras carry what the payment list receives about this order: the
						// amount, address, pharmacy, promo code and urgent delivery choice.
						intent.putExtra("AMOUNT", order.payableAmount);
						intent.putExtra("ADDRESS_ID", order.address.getId());
						intent.putExtra("PHARMACY_ID", order.pharmacy.id);
						intent.putExtra("PROMO_CODE", order.promoCode);
						intent.putExtra("URGENT_DEL_USED", order.urgentCheckBox.isChecked());
						// PaymentList reads the list back with getParcelableArrayListExtra.
						intent.putParcelableArrayListExtra("PAYMENT_GATEWAY_LIST", gateways);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						order.startActivity(intent);
					}
				}else{
					// The error code is the text between the first and second pipes.
					String response = jsonString.split("\\|")[1];
					IxteNixUtils.handleErrorCode(order, response);
				}
			} catch (Exception e) {
				Log.e("COG", "Exception during get alert notes or get transaction id at: " + e.getMessage());
			}
		} else {
			Toast.makeText(order,order.getString(R.string.missing_internet),Toast.LENGTH_SHORT).show();		
		}
	}

}
