/*
 * Runs one of three subscription server calls off the UI thread and applies the reply to the
 * details activity. The action name in the first parameter decides which JSON body runRequest
 * builds and how handleResponse reads the reply. onPreExecute shows a blocking spinner, which
 * handleResponse dismisses. A successful address edit starts a second task that adds the
 * subscription, so a full submit is a two-step chain. The task reads and writes the activity's
 * fields directly, and it clears the shared Splash cart and message once the subscription is
 * added.
 */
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

class SubscriptionApiTask extends AsyncTask {
	final EnterDetailsActivity activity;
	private ProgressDialog progressDialog;
	/**
	 * Written in runRequest on the worker thread and read in handleResponse; AsyncTask runs them
	 * in that order.
	 */
	private String action;

	SubscriptionApiTask(EnterDetailsActivity EnterDetails) {
		super();
		activity = EnterDetails;
	}

	/**
	 * Builds the body for the given action and posts it together with the cart images. Returns the
	 * raw reply, or null when building or posting throws. An action that matches none of the three
	 * names sends an empty JSON object.
	 */
	protected String runRequest(String params[]) {
		String result = null;
		try {
			action = params[0];
			JSONObject requestBody = new JSONObject();
			if (action.equals("GetMyAddresses")) {
				String city = IxteNixUtils.getSelectedCity(activity);
				requestBody.put("city", city);
			} else if (action.equals("EditMyAddress")) {
				requestBody.put("id", activity.address.getId());
				requestBody.put("label", activity.address.getLabel());
				requestBody.put("name", activity.name);
				requestBody.put("mobile", activity.phone);
				requestBody.put("gender", activity.gender);
				requestBody.put("dob", activity.dob);
				requestBody.put("houseno", activity.address.getHouseNo());
				requestBody.put("street", activity.address.getStreet());
				requestBody.put("locality", activity.address.getLocality());
				requestBody.put("city", activity.address.getCity());
				requestBody.put("lat", activity.address.getLat());
				requestBody.put("long", activity.address.getLng());
				requestBody.put("pin", "");
			} else if (action.equals("AddSubscription")) {

				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
				// Turns the start date, written as day, month and year separated by dashes, into
				// epoch milliseconds at local midnight in the default time zone. Text that does
				// not parse throws, so the method returns null and the user sees the
				// missing-internet toast.
				long strDate = dateFormat.parse(activity.startDate).getTime();
				System.out.println("strStartDate=" + activity.startDate + "milliseconds=" + strDate);
				requestBody.put("AddressRef", activity.address.getId());
				requestBody.put("Type", ApiConstants.authToken);
				requestBody.put("QuestionAnswers", ApiConstants.userId);
				requestBody.put("PrescriptionRemark", Splash.message);
				requestBody.put("Frequency", activity.frequency);
				requestBody.put("StartDate", strDate);
				requestBody.put("Upto", activity.upto);
				requestBody.put("Comment", activity.comment);
			}
			System.out.println("SUSCRIPTION REQUEST =" + requestBody.toString());
			// Splash.items, the shared list of prescription images, is sent with every action, not
			// only with the add.
			result = ApiClient.postPrescriptionFiles(action, requestBody.toString(), activity, Splash.items);

			return result;

		} catch (Exception exception) {
			Log.e("COG", "Exception during create json for apply promo code or get alert notes or get address list at: " + exception.getMessage());
		}
		return result;
	}

	/**
	 * Runs on the UI thread with the reply. A reply starting with "true" is a success, and both
	 * branches expect a pipe after that flag. Any exception while parsing is only logged. Every
	 * path ends by reloading the saved details into the form.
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
						// The limit of 2 keeps any later pipes inside the JSON, so "true|[...]"
						// yields exactly "[...]".
						String payload = response.split("\\|", 2)[1];
						JSONArray addresses = new JSONArray(payload);
						if (addresses.length() > 0) {
							for (int i = 0; i < addresses.length(); i++) {
								JSONObject addressObject = addresses.getJSONObject(i);
								String id = addressObject.getString("id");
								String label = addressObject.getString("Label");
								String name = addressObject.getString("Name");
								String mobile = addressObject.getString("Mobile");
								String houseNo = addressObject.getString("HouseNo");
								String street = addressObject.getString("Street");
								String locality = addressObject.getString("Locality");
								String city = addressObject.getString("City");
								String lat = addressObject.getString("Lat");
								String lng = addressObject.getString("Lng");
								Address address = new Address(id, label, name, mobile, houseNo, street, locality, city, lat, lng);
								activity.addressList.add(address);
							}

							// The first address returned becomes the selected one and fills the
							// name and phone fields; an empty array leaves the form unchanged.
							activity.address = (Address) activity.addressList.get(0);
							activity.addressView.setText(activity.address.getHouseNo() + ", " + activity.address.getStreet() + ", " + activity.address.getLocality() + ", " + activity.address.getCity());
							activity.addressEditImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.icedit));
							activity.nameField.setText(activity.address.getName());
							activity.phoneField.setText(activity.address.getMobile());
						}
					} else if (action.equals("EditMyAddress")) {
						// A fresh task is needed because an AsyncTask instance can run only once,
						// so the subscription is added only after the address edit has succeeded.
						SubscriptionApiTask addSubscriptionTask = new SubscriptionApiTask(activity);
						String nextParams[] = {"AddSubscription"};
						addSubscriptionTask.execute(nextParams);
					} else if (action.equals("AddSubscription")) {
						// Clears the shared cart and message, and blanks each saved form
						// preference, before opening the success screen.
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
					// For a reply like "false|X" the code is "X"; a reply with no pipe throws here
					// and is only logged.
					String errorCode = response.split("\\|")[1];
					IxteNixUtils.handleErrorCode(activity, errorCode);
				}
			} catch (Exception exception) {
				Log.e("COG", "Exception during applying promo code or getting alert notes or getting address list at: " + exception.getMessage());
			}
		} else {
			// A null reply means runRequest failed, whether from the network or from building the
			// body.
			Toast.makeText(activity, activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
		}
		activity.loadSavedDetails();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Only the first parameter is used, and it must be a String action name.
		return runRequest(new String[] { (String) params[0] });
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		// Spinner style and not cancelable, so the user waits until handleResponse dismisses it.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.loading));
		progressDialog.setProgressStyle(0);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

}
