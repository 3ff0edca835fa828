package com.ixtenix.android.subscription;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.ApiConstants;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one API call off the main thread, chosen by params[0]: "GetMyAddresses", "EditMyAddress" or
 * "AddSubscription". A non-cancelable progress dialog blocks the screen until the result is
 * handled.
 */
class SubscriptionApiTask extends AsyncTask {
	final EnterDetailsActivity activity;
	private ProgressDialog progressDialog;
	private String action;

	SubscriptionApiTask(EnterDetailsActivity EnterDetails) {
		super();
		activity = EnterDetails;
	}

	/**
	 * Builds the JSON body for the action and posts it together with every image in Splash.items.
	 * An unknown action sends an empty object. Any exception returns null, which handleResponse
	 * reports as no internet.
	 */
	protected String runRequest(String params[]) {
		String result = null;
		try {
			action = params[0];
			JSONObject jsonobject = new JSONObject();
			if (action.equals("GetMyAddresses")) {
				String city = IxteNixUtils.getSelectedCity(activity);
				jsonobject.put("city", city);
			} else if (action.equals("EditMyAddress")) {
				jsonobject.put("id", activity.address.getId());
				jsonobject.put("label", activity.address.getLabel());
				jsonobject.put("name", activity.name);
				jsonobject.put("mobile", activity.phone);
				jsonobject.put("gender", activity.gender);
				jsonobject.put("dob", activity.dob);
				jsonobject.put("houseno", activity.address.getHouseNo());
				jsonobject.put("street", activity.address.getStreet());
				jsonobject.put("locality", activity.address.getLocality());
				jsonobject.put("city", activity.address.getCity());
				jsonobject.put("lat", activity.address.getLat());
				jsonobject.put("long", activity.address.getLng());
				// The pin is always sent empty.
				jsonobject.put("pin", "");
			} else if (action.equals("AddSubscription")) {

				SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
				// startDate must be in "dd-MM-yyyy" form and is sent as epoch milliseconds at
				// local midnight. A parse failure aborts the request and returns null.
				long strDate = simpledateformat.parse(activity.startDate).getTime();
				System.out.println("strStartDate=" + activity.startDate + "milliseconds=" + strDate);
				jsonobject.put("AddressRef", activity.address.getId());
				jsonobject.put("Type", ApiConstants.authToken);
				jsonobject.put("QuestionAnswers", ApiConstants.userId);
				jsonobject.put("PrescriptionRemark", Splash.message);
				jsonobject.put("Frequency", activity.frequency);
				jsonobject.put("StartDate", strDate);
				jsonobject.put("Upto", activity.upto);
				jsonobject.put("Comment", activity.comment);
			}
			System.out.println("SUSCRIPTION REQUEST =" + jsonobject.toString());
			result = ApiClient.postPrescriptionFiles(action, jsonobject.toString(), activity, Splash.items);

			return result;

		} catch (Exception exception) {
			Log.e("COG", "Exception during create json for apply promo code or get alert notes or get address list at: " + exception.getMessage());
		}
		return result;
	}

	/**
	 * Success responses start with "true" and carry their payload after the first "|". Any other
	 * response passes its text after the "|" to handleErrorCode. A response without "|" throws
	 * here, and the error is only logged.
	 */
	protected void handleResponse(String response) {
		if (progressDialog.isShowing()) {
			IxteNixUtils.dismissDialog(progressDialog);
		}
		System.out.println("REVIEW ORDER DATASYNC TASK =" + response);
		if (response != null) {
			try {
				if (response.startsWith("true")) {
					if (action.equals("GetMyAddresses")) {
						String strObj = response.split("\\|", 2)[1];
						JSONArray jsonarray = new JSONArray(strObj);
						// Parsed addresses are appended to addressList, and the first one becomes
						// the selected address that fills the form. An empty array changes nothing
						// on screen.
						if (jsonarray.length() > 0) {
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject jsonobject = jsonarray.getJSONObject(i);
								String id = jsonobject.getString("id");
								String label = jsonobject.getString("Label");
								String name = jsonobject.getString("Name");
								String mobile = jsonobject.getString("Mobile");
								String houseNo = jsonobject.getString("HouseNo");
								String street = jsonobject.getString("Street");
								String locality = jsonobject.getString("Locality");
								String city = jsonobject.getString("City");
								String lat = jsonobject.getString("Lat");
								String lng = jsonobject.getString("Lng");
								Address address1 = new Address(id, label, name, mobile, houseNo, street, locality, city, lat, lng);
								activity.addressList.add(address1);
							}

							activity.address = (Address) activity.addressList.get(0);
							activity.addressView.setText(activity.address.getHouseNo() + ", " + activity.address.getStreet() + ", " + activity.address.getLocality() + ", " + activity.address.getCity());
							activity.addressEditImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.icedit));
							activity.nameField.setText(activity.address.getName());
							activity.phoneField.setText(activity.address.getMobile());
						}
					} else if (action.equals("EditMyAddress")) {
						// A successful address edit chains straight into a new AddSubscription
						// task, which shows its own progress dialog.
						SubscriptionApiTask subscriptionmanager = new SubscriptionApiTask(activity);
						String nextParams[] = {"AddSubscription"};
						subscriptionmanager.execute(nextParams);
					} else if (action.equals("AddSubscription")) {
						// Once the subscription exists, the shared images and instruction are
						// cleared, and the saved form preferences are reset to "" so the next
						// subscription starts blank.
						Splash.items.clear();
						Splash.message = "";
						IxteNixUtils.savePreference(activity.context, "name", "");
						IxteNixUtils.savePreference(activity.context, "dob", "");
						IxteNixUtils.savePreference(activity.context, "phone", "");
						IxteNixUtils.savePreference(activity.context, "frequency", "");
						IxteNixUtils.savePreference(activity.context, "start_date", "");
						IxteNixUtils.savePreference(activity.context, "upto", "");
						IxteNixUtils.savePreference(activity.context, "comment", "");
						IxteNixUtils.savePreference(activity.context, "address", "");
						Intent intent = new Intent(activity, SuccessActivity.class);
						activity.startActivity(intent);
					}
				} else {
					String strObj = response.split("\\|")[1];
					IxteNixUtils.handleErrorCode(activity, strObj);
				}
			} catch (Exception exception) {
				Log.e("COG", "Exception during applying promo code or getting alert notes or getting address list at: " + exception.getMessage());
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
		}
		// This runs after every outcome, including null and error responses.
		activity.loadSavedDetails();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runRequest(new String[] { (String) params[0] });
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.loading));
		// Style 0 is the spinner style.
		progressDialog.setProgressStyle(0);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

}
