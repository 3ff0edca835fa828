/*
 * Loads the vaccination profiles from the server and appends them to the list activity's profiles,
 * then refreshes its list view. onPreExecute shows a non-cancelable spinner that onPostExecute
 * dismisses before parsing, and doInBackground posts an empty JSON object to the
 * GetVaccinationProfiles action. A reply starting with "true" carries a JSON array after the first
 * '|'; any other reply carries an error code in its second '|' field, passed to the shared error
 * handler. A null reply, which requestProfileList also returns on any exception, is shown as
 * missing internet.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.android.constant.Vaccine;
import com.ixtenix.android.constant.VaccineBooked;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchVaccinationProfilesTask extends AsyncTask<Void, Void, String> {

    final VaccinationProfileList list;
    /**
     * Created in onPreExecute, so onProfileListResponse depends on that having run first.
     */
    private ProgressDialog progressDialog;

    FetchVaccinationProfilesTask(VaccinationProfileList list) {
        this.list = list;
    }

    /**
     * Returns the raw reply text, or null if building or sending the request throws.
     */
    protected String requestProfileList(Void... params) {
        try {
            JSONObject jInput = new JSONObject();
            return ApiClient.postRequest("GetVaccinationProfiles", jInput
                    .toString(), list);
        } catch (Exception e) {
            Log.e("COG", "Exception during create json to get vaccination profile list at: "
                    + e.getMessage());
        }
        return null;
    }

    protected void onProfileListResponse(String response) {
        if (progressDialog.isShowing())
            IxteNixUtils.dismissDialog(progressDialog);
        if (response != null) {
            try {
                if (response.startsWith("true")) {
                    // The split limit of 2 keeps any later '|' inside the JSON, e.g.
                    // "true|[...|...]" yields the whole array text.
                    JSONArray vaccinations = new JSONArray(
                            response.split("\\|", 2)[1]);
                    // An empty array leaves the list and its adapter untouched.
                    if (vaccinations.length() > 0) {
                        JSONObject jProfile;
                        for (int i = 0; i < vaccinations.length(); i++) {
                            jProfile = vaccinations.getJSONObject(i);
                            ArrayList<Prescription> prescriptions = new ArrayList<Prescription>();
                            JSONArray jPrescriptions = jProfile
                                    .getJSONArray("prescriptions");
                            for (int j = 0; j < jPrescriptions.length(); j++) {
                                // Server prescriptions are marked uploaded because they already
                                // exist remotely.
                                prescriptions.add(new Prescription(jPrescriptions.getString(j),
                                        true, ""));
                            }
                            ArrayList<Vaccine> vaccinationPlan = VacProfile.vaccines(jProfile
                                    .getJSONArray("dueVaccinations"));
                            ArrayList<VaccineBooked> bookedVaccinations = VacProfile.bookings(jProfile
                                    .getJSONArray("booked"));
                            // Profiles are appended; this method does not clear list.profiles
                            // first. A missing key throws JSONException, caught below, which keeps
                            // profiles already added but skips the adapter refresh.
                            list.profiles.add(new VacProfile(jProfile.getString("id"),
                                    jProfile.getString("name"), jProfile
                                    .getString("gender"), jProfile
                                    .getLong("dob"), jProfile
                                    .getString("bloodGroup"), jProfile
                                    .getString("profileImage"), jProfile
                                    .getString("profileType"),
                                    prescriptions, vaccinationPlan,
                                    bookedVaccinations));
                        }
                        ((BaseAdapter) list.profileListView
                                .getAdapter()).notifyDataSetChanged();
                    }
                } else {
                    // For "false|1002" the code is "1002"; a reply with no '|' throws here and is
                    // only logged.
                    String errorCode = response.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(list, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during decode json to get vaccination profile list at: " + e.toString());
            }
        } else {
            Toast.makeText(list, R.string.missing_internet,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestProfileList(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onProfileListResponse(result);
    }

    @Override
    protected void onPreExecute() {
        // The activity is the dialog's context.
        progressDialog = new ProgressDialog(list);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog
                .setMessage(list.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

}
