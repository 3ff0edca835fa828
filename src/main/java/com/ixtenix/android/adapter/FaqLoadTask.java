/*
 * Fetches one FAQ category from the server off the main thread and shows it as question and answer
 * rows in the list view it was given. onPreExecute shows a cancelable spinner dialog.
 * doInBackground posts the category name as a JSON type field to GetFaqs. onPostExecute hands the
 * raw reply to showFaqs, which closes the dialog and then parses the reply or reports the failure.
 */
package com.ixtenix.android.adapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FaqLoadTask extends AsyncTask<String, Void, String> {

    final FaqPagerAdapter adapter;
    private ProgressDialog progressDialog;
    private ListView listView;

    FaqLoadTask(FaqPagerAdapter adapter, ListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        try {
            JSONObject entityObj = new JSONObject();
            entityObj.put("type", params[0]);
            // Any failure here, including the request itself, is logged and leaves result null,
            // which showFaqs treats as no connection.
            result = ApiClient.postRequest("GetFaqs", entityObj.toString(), adapter.activity);
        } catch (Exception e) {
            Log.e("COG", "Exception during create json to get help & FAQs at: " + e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(adapter.activity);
        progressDialog.setMessage(adapter.activity.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        showFaqs(result);
    }

    protected void showFaqs(String result) {
        // The dialog is created in onPreExecute, so showFaqs must run after it; a dialog the user
        // already cancelled is no longer showing and is left alone.
        if (progressDialog.isShowing())
            IxteNixUtils.dismissDialog(progressDialog);

        if (result != null) {
            try {
                if (result.startsWith("true")) {
                    List<String[]> faqs = new ArrayList<>();
                    // Limit 2 splits only at the first pipe, so a reply such as true|[{...}]
                    // yields the JSON text whole even if an answer contains a pipe.
                    JSONArray array = new JSONArray(result.split("\\|", 2)[1]);
                    for (int index = 0; index < array.length(); index++) {
                        faqs.add(new String[]{array.getJSONObject(index).getString("Question"),
                                array.getJSONObject(index).getString("Answer")});
                    }

                    FaqListAdapter faqListAdapter = new FaqListAdapter(adapter.activity, faqs);
                    listView.setAdapter(faqListAdapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // Without a limit, a reply such as false|E1|extra splits into three parts and
                    // only the second, E1, goes to the error handler; a reply with no pipe throws
                    // and is logged below.
                    String errorMsg = result.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(adapter.activity, errorMsg);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during parsing the result of help & FAQs at: " + e.getMessage());
            }
        } else {
            Toast.makeText(adapter.activity, R.string.missing_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
