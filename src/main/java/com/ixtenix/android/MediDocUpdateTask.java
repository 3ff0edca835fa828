/*
 * Runs with a single string that is both the action and the endpoint, either UpdateMedidocs or
 * DeleteMedidocs. Update collects the form fields, the date in milliseconds and the paths of
 * already-uploaded images into JSON and sends it with the image list through postPrescriptions.
 * Delete posts only the document id. On a "true" reply it may flag the type list for refresh,
 * shows a toast, sets RESULT_OK and closes the screen. Other replies go to the error handler, and
 * a null reply shows the missing-internet toast.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This will be called only when update or delete medi-doc is performed by user.
 * So, accordingly it will be decided by operation type.
 */
class MediDocUpdateTask extends AsyncTask<String, Void, String> {

    final MediDocUpdate context;
    private ProgressDialog progressDialog;
    /**
     * Set on the worker thread and read in handleResponse. Any action other than the two known
     * ones leaves response null, so the missing-internet toast shows.
     */
    private String action;

    MediDocUpdateTask(MediDocUpdate context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        return this.sendRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.handleResponse(result);
    }

    protected String sendRequest(String... params) {
        String response = null, url, postData;
        // This is read outside the try block, so calling execute with no argument throws on the
        // worker thread and is not caught here.
        this.action = params[0];
        try {
            if (action.equals("UpdateMedidocs")) {
                url = params[0];
                JSONArray oldMedidocs = new JSONArray();
                // Only prescriptions marked uploaded go into oldMedidocs, but the whole list
                // still goes to postPrescriptions.
                for (Prescription prescription : (List<Prescription>) context.prescriptions) {
                    if (prescription.isUploaded())
                        oldMedidocs.put(prescription.getPath());
                }
                JSONObject root = new JSONObject();
                root.put("id", context.docId);
                root.put("category", context.categorySpinner.getSelectedItem().toString());
                root.put("patientName", context.patientNameField.getText().toString().trim());
                root.put("documentName", context.docNameField.getText().toString().trim());
                root.put("description", context.descriptionField.getText().toString().trim());
                // The date is sent as epoch milliseconds taken from the screen's Calendar.
                root.put("documentDate", context.calendar.getTimeInMillis());
                root.put("oldMedidocs", oldMedidocs);
                postData = root.toString();
                // The whole prescription list goes along with the JSON, and oldMedidocs separates
                // the paths already on the server.
                response = ApiClient.postPrescriptions(url, postData, this.context, context.prescriptions);
            } else if (action.equals("DeleteMedidocs")) {
                url = params[0];
                JSONObject root = new JSONObject();
                root.put("id", context.docId);
                postData = root.toString();
                response = ApiClient.postRequest(url, postData, context);
            }
        } catch (Exception e) {
            Log.e("COG", "Exception during create json to update medi-docs at: " + e.getMessage());
        }
        return response;
    }

    protected void handleResponse(String response) {
        // Dismissed before the reply is checked, so the spinner goes away on every outcome.
        if (this.progressDialog.isShowing())
            IxteNixUtils.dismissDialog(this.progressDialog);
        if(response != null) {
            try {
                if (response.startsWith("true")) {
                    if (this.action.equals("UpdateMedidocs")) {
                        // Only a changed category shifts the per-category counts, so only then is
                        // the type list flagged to reload.
                        if(!context.categorySpinner.getSelectedItem().toString().equals(context.category))
                            MediDocsTypeList.needsRefresh = true;
                        Toast.makeText(this.context, R.string.success_doc_upload, Toast.LENGTH_SHORT).show();
                    }
                    else if (this.action.equals("DeleteMedidocs")) {
                        // A delete always lowers a category count, so the refresh flag is set
                        // every time.
                        MediDocsTypeList.needsRefresh = true;
                        Toast.makeText(this.context, R.string.success_doc_deleted, Toast.LENGTH_SHORT).show();
                    }
                    // RESULT_OK is set before closing so the activity that started MediDocUpdate
                    // for a result sees that the change succeeded.
                    this.context.setResult(Activity.RESULT_OK);
                    this.context.closeScreen();
                }
                else {
                    // Only the second pipe-separated field is passed on. A reply without a pipe
                    // throws and is only logged.
                    String errorCode = response.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(this.context, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during update medi-docs on server at: " + e.getMessage());
            }
        }
        else
            Toast.makeText(this.context, context.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
    }
}
