/*
 * Fetches per-category document counts from GetMedidocsCount behind a spinner that cannot be
 * cancelled. It merges them with the category list from resources and passes the resulting arrays
 * to showTypes. The dialog is created in onPreExecute and dismissed in handleTypeCounts, so
 * handleTypeCounts must only run after onPreExecute.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetch the count of medi-docs per category and show the category list.
 * Categories missing in the response are shown with a count of zero.
 */
class MediDocTypeListFetchTask extends AsyncTask<Void, Void, String> {

    final MediDocsTypeList typeList;
    ProgressDialog progressDialog;

    MediDocTypeListFetchTask(MediDocsTypeList typeList) {
        this.typeList = typeList;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.typeList);
        this.progressDialog.setMessage(this.typeList.getString(R.string.loading));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return this.fetchTypeCounts(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        this.handleTypeCounts(result);
    }

    protected String fetchTypeCounts(Void... params) {
        // The request body is an empty JSON object, "{}".
        String response = null, url = "GetMedidocsCount", postData;
        try {
            JSONObject root = new JSONObject();
            postData = root.toString();
            response = ApiClient.postRequest(url, postData, this.typeList);
        } catch (Exception e) {
            Log.e("COG", "Exception during create json to get medi-doc type list at: " + e.getMessage());
        }
        return response;
    }

    protected void handleTypeCounts(String response) {
        // Dismissed before the reply is checked, so the spinner goes away on every outcome.
        if (this.progressDialog.isShowing())
            IxteNixUtils.dismissDialog(this.progressDialog);
        if(response != null) {
            try {
                if (response.startsWith("true")) {
                    String data = response.split("\\|", 2)[1];
                    JSONArray medidocTypes = new JSONArray(data);
                    String[] allTypes = this.typeList.getResources().getStringArray(R.array.medi_doc_type_items);
                    // Both arrays are sized by the resource categories. Reply entries fill the
                    // front, and missing resource categories are appended after them. If the two
                    // together exceed the resource count, the write throws, it is only logged, and
                    // no list is shown.
                    String[] mediTypes = new String[allTypes.length];
                    int[] mediCounts = new int[allTypes.length];
                    int count;
                    // count is declared outside the loop because afterwards it marks the next free
                    // slot for the appending loop.
                    for(count = 0; count < medidocTypes.length(); count++) {
                        JSONObject medidocType = medidocTypes.getJSONObject(count);
                        mediTypes[count] = medidocType.getString("Category");
                        // Count arrives as a string. A non-numeric value throws and is caught
                        // below.
                        mediCounts[count] = Integer.parseInt(medidocType.getString("Count"));
                    }
                    boolean isTypeFound;
                    for(String type : allTypes) {
                        isTypeFound = false;
                        // Unfilled slots are still null, and equalsIgnoreCase(null) returns false,
                        // so they never match.
                        for(String mediType : mediTypes) {
                            if(type.equalsIgnoreCase(mediType)) {
                                isTypeFound = true;
                                break;
                            }
                        }
                        // For example, resources [A, B, C] and reply [{B, 2}] give types [B, A, C]
                        // and counts [2, 0, 0].
                        if(!isTypeFound) {
                            mediTypes[count] = type;
                            mediCounts[count] = 0;
                            count++;
                        }
                    }
                    this.typeList.showTypes(mediTypes, mediCounts);
                }
                else {
                    String errorCode = response.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(this.typeList, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during get medi-doc type list at: " + e.getMessage());
            }
        }
        else
            Toast.makeText(this.typeList, this.typeList.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
    }
}
