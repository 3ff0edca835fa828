package com.ixtenix.android.adapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

/**
 * Cancels one booking ({id, reason}). The reply carries the profile's due vaccinations and
 * bookings, which replace the adapter's profile lists before the listener is told.
 */
class VaccineBookingCancelTask extends AsyncTask<String, Void, String> {

    final VaccineDueAdapter adapter;
    private ProgressDialog progressDialog;

    VaccineBookingCancelTask(VaccineDueAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(adapter.activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(adapter.activity.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        return ApiClient.postRequest("CancelVaccinationBooking", params[0], adapter.activity);
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }

        if (result != null) {
            try {
                if (result.startsWith("true")) {
                    JSONObject vacJson = new JSONObject(result.split("\\|", 2)[1]);
                    adapter.profile.setDueVaccinations(VacProfile.vaccines(vacJson.getJSONArray("dueVaccinations")));
                    adapter.profile.setBookedVaccinations(VacProfile.bookings(vacJson.getJSONArray("booked")));
                    adapter.listener.onProfileUpdated(adapter.profile);
                } else {
                    IxteNixUtils.handleErrorCode(adapter.activity, result.split("\\|")[1]);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during decode json to cancel vaccine booking at: " + e.toString());
            }
        } else {
            Toast.makeText(adapter.activity, R.string.missing_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
