/*
 * Saves a delivery address to the server off the UI thread and hands the refreshed address list
 * back to the calling screen. onPreExecute shows a non-cancelable spinner. doInBackground builds a
 * JSON body from the form fields and the selected address and posts it. onPostExecute dismisses
 * the spinner and parses the reply, which is a flag and a payload split at the first pipe: on
 * "true" the payload is a JSON array of addresses, otherwise it is an error code. actionName is
 * set in the background step and read again on the UI thread.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.constant.Address;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class DeliveryAddressSaveTask extends AsyncTask {

	/**
	 * Created in onPreExecute; handleResponse depends on it already existing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds AddMyAddress when the selected address has no id, or EditMyAddress when its id is
	 * non-empty; handleResponse uses it to decide whether to return a single address.
	 */
	private String actionName;
	final DeliveryAddress screen;

	DeliveryAddressSaveTask(DeliveryAddress address) {
		this.screen = address;
	}

	/**
	 * The varargs are ignored, because every value comes from the screen. Any exception is logged
	 * and null is returned, which handleResponse reports as missing internet.
	 */
	protected String sendAddress(String... urls) {
		String response = null;
		try {
			JSONObject jsonAddress = new JSONObject();
			// if create address and not edit
			if (screen.selectedAddress.getId() == null) {
				actionName = "AddMyAddress";
			} else if (screen.selectedAddress.getId().length() > 0) {
				actionName = "EditMyAddress";
			}
			// The first radio button sends the home label string, the second sends the office
			// label string, and any other choice sends the trimmed custom text.
			if(this.screen.labelGroup.getCheckedRadioButtonId() == R.id.label_rb_1){
				jsonAddress.put("label", this.screen.getString(R.string.label_home));
			} else if(this.screen.labelGroup.getCheckedRadioButtonId() == R.id.label_rb_2){
				jsonAddress.put("label", this.screen.getString(R.string.label_office));
			} else {
				jsonAddress.put("label", this.screen.labelEditText.getText().toString().trim());
			}
			jsonAddress.put("id", screen.selectedAddress.getId());
			jsonAddress.put("name", this.screen.nameEt.getText().toString().trim());
			jsonAddress.put("mobile", this.screen.mobileEt.getText().toString().trim());
			jsonAddress.put("houseno", this.screen.houseNoEt.getText().toString().trim());
			jsonAddress.put("street", this.screen.streetEt.getText().toString().trim());
			jsonAddress.put("locality", this.screen.localityEt.getText().toString().trim());
			jsonAddress.put("city", this.screen.cityEt.getText().toString().trim());
			jsonAddress.put("lat", screen.selectedAddress.getLat());
			jsonAddress.put("long", screen.selectedAddress.getLng());
			jsonAddress.put("pin", "");
			response = ApiClient.postRequest(actionName, jsonAddress.toString(),
					this.screen);
		} catch (Exception e) {
			Log.e("COG", "Exception during create json to add/update address at: " + e.getMessage());
		}
		return response;
	}

	protected void handleResponse(String response) {
		if (progressDialog.isShowing()) {
			IxteNixUtils.dismissDialog(progressDialog);
		}
        if(response!=null){
        	try {
        		// The check matches "true" anywhere in the reply. For example, "true|[...]" splits
        		// with limit 2 into "true" and the array text, so any later pipes stay inside the
        		// payload.
        		if(response.contains("true")){
        			ArrayList<Address> updatedAddressList = new ArrayList<Address>();
        			String[] splitResponse = response.split("\\|", 2);
        			JSONArray addressArray = new JSONArray(splitResponse[1]);
        			if(addressArray.length()>0){
        				for(int i=0; i< addressArray.length();i++){
        					JSONObject addrObject = addressArray.getJSONObject(i);
        					// The server's keys are capitalised, apart from id, and each must be
        					// present or getString throws, which drops the whole reply into the
        					// catch below.
        					updatedAddressList.add(new Address(addrObject.getString("id"), addrObject.getString("Label"), addrObject.getString("Name"), addrObject.getString("Mobile"), addrObject.getString("HouseNo"), addrObject.getString("Street"), addrObject.getString("Locality"), addrObject.getString("City"), addrObject.getString("Lat"), addrObject.getString("Lng")));
        				}
        			}
        			Intent addBackIntent = new Intent();
        			// Only a new address that comes back as the sole entry is also returned on its
        			// own as ADDRESS; an edit returns only the list.
        			if(updatedAddressList.size()==1 && actionName.equals("AddMyAddress")){
        				addBackIntent.putExtra("ADDRESS", (Parcelable) updatedAddressList.get(0));
        			} 
        			addBackIntent.putExtra("ADDRESS_LIST", updatedAddressList);
        			screen.setResult(Activity.RESULT_OK, addBackIntent);
        			this.screen.closeScreen();
        		} else {
                	// On failure, the text after the first pipe is the error code. A reply with no
                	// pipe throws here and is only logged.
                	String[] splitResponse = response.split("\\|", 2);
                	String errorCode = splitResponse[1];
    				IxteNixUtils.handleErrorCode(this.screen, errorCode);
        		}
            } catch (Exception e) {
            	Log.e("COG", "Exception during add/update address on server at: " + e.getMessage());
            }
        } else {
        	Toast.makeText(this.screen, R.string.missing_internet, Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		// Parameters are not used; sendAddress reads everything from the screen.
		return sendAddress();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		// Showing progress dialog
		progressDialog = new ProgressDialog(this.screen);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}
}
