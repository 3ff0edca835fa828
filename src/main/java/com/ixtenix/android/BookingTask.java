/*
 * Runs one of two backend calls for the vaccination booking page off the main thread and applies
 * the reply to that page. onPreExecute shows a spinner the user cannot dismiss, doInBackground
 * passes the action name and JSON body to sendRequest, and onPostExecute hands the raw reply to
 * handleResponse. handleResponse hides the spinner and then either fills the address list or
 * stores the updated vaccination profile and closes the page. A reply starting with "true" is a
 * success, and the text after its first '|' is JSON; any other reply carries an error code after
 * the '|'.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;


import org.json.JSONArray;
import org.json.JSONObject;

// An asynchronous task to fetch addresses or book vaccinations.
class BookingTask extends AsyncTask<String, Void, String> {

    final VaccinationBooking booking;
    /**
     * Set from the first argument in the background step and read again in handleResponse to
     * choose how the reply is parsed.
     */
    private String action;
    private ProgressDialog progressDialog;

    BookingTask(VaccinationBooking booking) {
        this.booking = booking;
    }

    protected String sendRequest(String... input) {
        String result = null;
        // input[0] is the action name and input[1] the JSON body; any action other than the two
        // below leaves result null, which handleResponse reports with the missing-internet
        // message.
        action = input[0];
        try {
            if (action.equals("GetMyAddresses")) {
                result = ApiClient.postRequest(action, input[1], booking);
            } else if (action.equals("BookVaccinations")) {
                result = ApiClient.postPrescriptions(action, input[1], booking, null, booking.prescriptions);
            }
        } catch (Exception e) {
            // Failures are only logged, so the caller receives a null result.
            Log.e("COG", "Exception during create json to send booking vaccines details or get address list at: " + e.getMessage());
        }

        return result;
    }

    protected void handleResponse(String result) {
        // After task completion dismiss the earlier shown progress dialog box.
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }

        if (result != null) {
            try {
                if (result.startsWith("true")) {

                    if (action.equals("GetMyAddresses")) {
                        // The limit of 2 splits only at the first '|', so the JSON after it stays
                        // whole even if it contains '|'; for "true|[...]" this gives "[...]".
                        JSONArray addressList = new JSONArray(result.split("\\|", 2)[1]);
                        // With an empty array nothing is selected and the address text is left as
                        // it was.
                        if (addressList.length() > 0) {
                            for (int i = 0; i < addressList.length(); i++) {
                                JSONObject address = addressList.getJSONObject(i);
                                booking.addresses.add(new Address(address.getString("id"), address.getString("Label"), address.getString("Name"),
                                        address.getString("Mobile"), address.getString("HouseNo"), address.getString("Street"),
                                        address.getString("Locality"), address.getString("City"), address.getString("Lat"), address.getString("Lng")));
                            }
                            // Addresses are appended without clearing the list, so index 0 is the
                            // first address of this reply only if the list was empty before.
                            booking.selectedAddress = (Address) booking.addresses.get(0);
                            booking.addressView.setText(booking.selectedAddress.getHouseNo() + ", " + booking.selectedAddress.getStreet() +
                                    ", " + booking.selectedAddress.getLocality() + ", " + booking.selectedAddress.getCity());
                        }
                    } else if (action.equals("BookVaccinations")) {

                        JSONObject vacJson = new JSONObject(result.split("\\|", 2)[1]);

                        // Update the vaccination profile with latest data from result.
                        booking.vacProfile.setDueVaccinations(VacProfile.vaccines(vacJson.getJSONArray("dueVaccinations")));
                        booking.vacProfile.setBookedVaccinations(VacProfile.bookings(vacJson.getJSONArray("booked")));

                        // Close this vaccination booking page after success and set result
                        // to pass the updated vaccination profile back.
                        Intent success = new Intent();
                        // The profile updated above is returned to the caller under VAC_PROFILE;
                        // the result is set before closeActivity so it is already in place when
                        // the page closes.
                        success.putExtra("VAC_PROFILE", booking.vacProfile);
                        booking.setResult(Activity.RESULT_OK, success);
                        booking.closeActivity();

                        // If booking complete then show short message to inform user.
                        Intent finish = new Intent(booking, VaccinationSuccess.class);
                        // The trimmed date text shown on the booking page is passed to the success
                        // screen as DATE.
                        finish.putExtra("DATE", booking.dateView.getText().toString().trim());
                        finish.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        booking.startActivity(finish);
                    }

                } else {
                    // Without a limit the reply is split at every '|' and index 1 is taken as the
                    // error code, so "false|CODE" yields "CODE"; a reply with no '|' throws here
                    // and is only logged below.
                    String ex = result.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(booking, ex);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during decode json to send vaccines data at: " + e.toString());
            }
        } else {
            // A null result comes from any exception in sendRequest, but it is always reported
            // with the missing-internet message.
            Toast.makeText(booking, R.string.missing_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return sendRequest(strings);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }

    @Override
    protected void onPreExecute() {
        // Created on the main thread before the request starts; handleResponse calls isShowing on
        // it, so it must exist by then, and setCancelable(false) stops the back button from
        // dismissing it.
        progressDialog = new ProgressDialog(booking);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(booking.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

}
