/*
 * Posts a category to GetMedidocs in the background behind a spinner that cannot be cancelled. It
 * then rebuilds the report list's docs from the JSON array reply and calls showMatchingDocs. Each
 * entry becomes a MediDoc with its date formatted from epoch milliseconds and its Files turned
 * into Prescription objects. An empty array shows the no-items text. The category must be the
 * first argument to execute.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenix.android.constant.MediDoc;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetch the medi-docs of a category and show them in the report list.
 */
class MediDocsReportFetchTask extends AsyncTask<String, Void, String> {

    final MediDocsReportList context;
    ProgressDialog progressDialog;

    MediDocsReportFetchTask(MediDocsReportList context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getString(R.string.loading));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        return this.fetchReports(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.handleReports(result);
    }

    /**
     * Fetch the medi-doc-report list of a specific category.
     */
    protected String fetchReports(String... params) {
        String response = null, url = "GetMedidocs", postData;
        try {
            JSONObject root = new JSONObject();
            // The index is read inside the try block, so a missing argument is caught and the
            // missing-internet toast follows.
            root.put("category", params[0]);
            postData = root.toString();
            response = ApiClient.postRequest(url, postData, this.context);
        } catch (Exception e) {
            Log.e("COG", "Exception during create json to get medi-doc reports at: " + e.getMessage());
        }
        return response;
    }

    /**
     * Build the medi-doc list from the response and show it.
     */
    protected void handleReports(String response) {
        // Dismissed before the reply is checked, so the spinner goes away on every outcome.
        if (this.progressDialog.isShowing())
            IxteNixUtils.dismissDialog(this.progressDialog);
        if(response != null) {
            try {
                if (response.startsWith("true")) {
                    String data = response.split("\\|", 2)[1];
                    JSONArray docs = new JSONArray(data);
                    // The list is replaced by the reply, so a document deleted elsewhere goes.
                    this.context.docs = new ArrayList<>();
                    if(docs.length() > 0) {
                        // The pattern gives a two-digit day, short month name and four-digit year
                        // joined by hyphens, in the device's default locale and time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                        // One Calendar is reused, and each entry overwrites its time before
                        // formatting.
                        Calendar dateCal = Calendar.getInstance();
                        for (int i = 0; i < docs.length(); i++) {
                            JSONObject doc = docs.getJSONObject(i);
                            // Document_date arrives as a string. If it is not numeric, the
                            // exception is caught: docs stays partly filled and showMatchingDocs
                            // is not called.
                            dateCal.setTimeInMillis(Long.parseLong(doc.getString("Document_date")));
                            List<Prescription> prescriptions = new ArrayList<>();
                            JSONArray medidocs = doc.getJSONArray("Files");
                            for(int j=0;j<medidocs.length();j++)
                                prescriptions.add(new Prescription(medidocs.getString(j), true, null));
                            this.context.docs.add(new MediDoc(doc.getString("id"),
                                    doc.getString("Patient_name"),
                                    doc.getString("Document_name"),
                                    doc.getString("Description"),
                                    sdf.format(dateCal.getTimeInMillis()),
                                    doc.getString("Category"),
                                    prescriptions));
                        }
                        // showMatchingDocs is called with null in both branches, and only after
                        // docs has been fully rebuilt.
                        this.context.showMatchingDocs(null);
                    }
                    else {
                        // The list is refreshed even when empty, so rows from an earlier load are
                        // cleared before the empty-state text appears.
                        this.context.showMatchingDocs(null);
                        TextView emptyView = (TextView) this.context.findViewById(R.id.no_item_tv);
                        emptyView.setVisibility(TextView.VISIBLE);
                    }
                }
                else {
                    // Only the second pipe-separated field is passed on. A reply without a pipe
                    // throws and is only logged.
                    String errorCode = response.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(this.context, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during get medi-doc reports at: " + e.getMessage());
            }
        }
        else
            Toast.makeText(this.context, this.context.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
    }
}
