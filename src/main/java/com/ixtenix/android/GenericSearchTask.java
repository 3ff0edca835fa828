/*
 * Searches generic medicines for the text in GenericSearchList's search field and loads the
 * matches into that activity's list. While the request runs, the close icon is replaced by a
 * progress bar, and showResults swaps them back. On success the shared results list is cleared and
 * refilled from the JSON array, the adapter is told to redraw, and a result count is shown.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class GenericSearchTask extends AsyncTask<String, Void, String> {

    final GenericSearchList list;
    GenericSearchTask(GenericSearchList parent) {
        list = parent;
    }

    @Override
    protected void onPreExecute() {
        list.closeIcon.setVisibility(View.GONE);
        list.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... strings) {
        return requestSearch(strings);
    }

    protected String requestSearch(String... strings) {
        String result;
        try {
            JSONObject json = new JSONObject();
            // The query is read from the search field itself and trimmed when the request is
            // built, rather than taken from the task's arguments.
            json.put("str", list.searchField.getText().toString().trim());
            json.put("city", IxteNixUtils.getSelectedCity(list));
            String reqString = json.toString();
            result = ApiClient.postRequest("SearchGenerics", reqString, list);

            // GenericSearchTextWatcher cancels a search that newer typing has replaced; the reply
            // of such a search is dropped here.
            if (isCancelled()) {
                result = null;
            }
        } catch (Exception e) {
            // The exception text is returned in place of a reply, so showResults takes its
            // non-"true" path with it.
            result = e.toString();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        showResults(result);
    }

    protected void showResults(String result) {
        // Restored before any parsing, so the spinner stops whatever the outcome.
        list.closeIcon.setVisibility(View.VISIBLE);
        list.progressBar.setVisibility(View.GONE);

        if (result != null) {
            try {
                if (result.startsWith("true")) {

                    // parse the response
                    String jsonString = result.split("\\|", 2)[1];
                    JSONArray genericArray = new JSONArray(jsonString);

                    // show count of results
                    list.searchResultCount.setText(genericArray.length() + list.getResources().getString(R.string.result_count_str));
                    list.searchCountDivider.setVisibility(View.VISIBLE);

                    // fill the list with the search results
                    list.results.clear();
                    for (int i = 0; i < genericArray.length(); i++) {
                        JSONObject generic = genericArray.getJSONObject(i);



                        list.results.add(new Generic(
                                generic.getString("id"),
                                generic.getString("name"),
                                generic.getString("packForm"),
                                generic.getString("drugForm"),
                                generic.getString("packSize"),
                                generic.getString("manufacturer"),
                                (float) generic.getDouble("price"),
                                (float) generic.getDouble("discountedPrice"),
                                generic.getBoolean("isPresReq"),
                                generic.getBoolean("ifDetails"),
                                0,
                                generic.getString("Banned")
                        ));
                    }
                    ((BaseAdapter)list.resultsList.getAdapter()).notifyDataSetChanged();

                } else {
                    // handle error
                    String errorCode = result.split("\\|")[1];

                    // handle error code
                    IxteNixUtils.handleErrorCode(list, errorCode);
                }

            } catch (Exception e) {
                // Decoding failures are only logged; the user is shown no message.
                Log.e("Error", "JSON Decode error at " + e.toString());
            }
        } else {
            // A null reply comes from a cancelled search or from a post that returned nothing.
            Toast.makeText(list, list.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
