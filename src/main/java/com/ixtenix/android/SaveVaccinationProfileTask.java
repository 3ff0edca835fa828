/*
 * Sends a vaccination profile to the server in the background and, on success, replaces the
 * activity's profile with the server's copy. execute takes an action, "FromDialog" or
 * "NotFromDialog", and a request type. "FromDialog" also takes a ready JSON body; "NotFromDialog"
 * builds one from the profile id and the prescription list and passes the changed image and new
 * prescription files to the upload call. A spinner shown in onPreExecute is dismissed before the
 * reply is parsed. On success the profile is reloaded and change flags and upload button reset; an
 * error reply's code goes to the shared error handler.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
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

class SaveVaccinationProfileTask extends AsyncTask<String, Void, String> {

    final VaccinationChild child;
    private ProgressDialog progressDialog;
    private String requestType, action;

    SaveVaccinationProfileTask(VaccinationChild child) {
        this.child = child;
    }

    /**
     * Returns the raw reply, or null when an exception occurs or the action matches neither value.
     */
    protected String requestProfile(String... params) {
        try {
            action = params[0];
            requestType = params[1];
            if (action.equals("FromDialog")) {
                // "FromDialog" needs a third argument; without it the index throws and the method
                // returns null.
                return ApiClient.postRequest(requestType, params[2], child);
            } else if (action.equals("NotFromDialog")) {
                JSONObject jInput = new JSONObject();
                jInput.put("id", child.profile.getId());
                String imageName = null;
                if (child.imageChanged) {
                    imageName = child.imagePath;
                }
                // Stays empty unless prescriptionsChanged, in which case oldPrescriptions is also
                // left out of the body.
                ArrayList<Prescription> newPrescriptions = new ArrayList<>();
                // Uploaded prescriptions already exist and are sent by path only; the others are
                // uploaded as new files.
                if (child.prescriptionsChanged) {
                    JSONArray jOldPrescriptions = new JSONArray();
                    Prescription prescription;
                    // Example: uploaded A and local B give oldPrescriptions ["A"] and
                    // newPrescriptions [B].
                    for (int i = 0; i < child.prescriptions.size(); i++) {
                        prescription = (Prescription) child.prescriptions.get(i);
                        if (prescription.isUploaded()) {
                            jOldPrescriptions.put(prescription.getPath());
                        } else {
                            newPrescriptions.add(prescription);
                        }
                    }
                    jInput.put("oldPrescriptions", jOldPrescriptions);
                }
                return ApiClient.postRequestWithProfileImage(requestType, jInput.toString(), child,
                        imageName, newPrescriptions);
            }
        } catch (Exception e) {
            Log.e("COG", "Exception during create json to vac profile at: "
                    + e.getMessage());
        }
        return null;
    }

    protected void onProfileResponse(String response) {
        if (progressDialog.isShowing())
            IxteNixUtils.dismissDialog(progressDialog);
        if (response != null) {
            try {
                // A reply containing "true" anywhere counts as success; its JSON is the text after
                // the first '|'.
                if (response.contains("true")) {
                    JSONObject jResponse = new JSONObject(
                            response.split("\\|", 2)[1]);
                    ArrayList<Prescription> prescriptions = new ArrayList<Prescription>();
                    JSONArray jPrescriptions = jResponse
                            .getJSONArray("prescriptions");
                    for (int i = 0; i < jPrescriptions.length(); i++) {
                        // Server prescriptions are marked uploaded, so a later save sends them
                        // by code rather than uploading them again.
                        prescriptions.add(new Prescription(jPrescriptions.getString(i),
                                true, ""));
                    }
                    ArrayList<Vaccine> vaccinationPlan = VacProfile.vaccines(jResponse
                            .getJSONArray("dueVaccinations"));
                    ArrayList<VaccineBooked> bookedVaccinations = VacProfile.bookings(jResponse
                            .getJSONArray("booked"));
                    // The profile field is replaced before loadProfile runs, so it already holds
                    // the server copy when that call is made.
                    child.profile = new VacProfile(jResponse
                            .getString("id"), jResponse.getString("name"),
                            jResponse.getString("gender"), jResponse
                            .getLong("dob"), jResponse
                            .getString("bloodGroup"), jResponse
                            .getString("profileImage"), jResponse
                            .getString("profileType"), prescriptions,
                            vaccinationPlan, bookedVaccinations);
                    child.loadProfile();
                    child.profileUpdated = true;
                    // Clearing both flags and hiding the upload button marks the state as saved
                    // until the next edit.
                    child.imageChanged = false;
                    child.prescriptionsChanged = false;
                    child.uploadButton.setVisibility(View.GONE);

                } else {
                    // The error code is the second '|' field; a JSON or split failure is only
                    // logged and leaves the flags and button as they were.
                    String errorCode = response.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(child, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during send vac profile data on server at: " + e.getMessage());
            }
        } else {
            Toast.makeText(child, child.getString(R.string.missing_internet), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return requestProfile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onProfileResponse(result);
    }

    @Override
    protected void onPreExecute() {
        // Non-cancelable, so the user cannot dismiss it while the request runs.
        progressDialog = new ProgressDialog(child);
        progressDialog.setMessage(child.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

}
