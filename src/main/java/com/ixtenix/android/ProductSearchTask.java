/*
 * Runs one product search for SearchList. It shows the progress bar in place of the close icon and
 * posts the trimmed search text and the selected city to MasterSearchProducts. On a true reply it
 * rebuilds the screen's items from the JSON array and refreshes the list adapter. Error replies go
 * to the shared error-code handler, and a null reply shows a no-internet toast.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ixtenix.android.constant.Item;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class ProductSearchTask extends AsyncTask<String, Void, String>{

    final SearchList searchList;

    ProductSearchTask(SearchList searchList) {
        this.searchList = searchList;
    }

    @Override
    protected void onPreExecute() {
        searchList.closeIcon.setVisibility(View.GONE);
        searchList.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {
        String searchedResponse;
        try {
            JSONObject inputJson = new JSONObject();
            // The text is read in the background, so the search uses what the field holds when the
            // task runs, not when it was started.
            inputJson.put("str", searchList.searchEditText.getText().toString().trim());
            inputJson.put("city", IxteNixUtils.getSelectedCity(searchList));
            searchedResponse = ApiClient.postRequest("MasterSearchProducts", inputJson.toString(), searchList);
            // A task cancelled by a newer search returns null. AsyncTask then calls onCancelled
            // instead of onPostExecute, so the stale reply is dropped.
            if(isCancelled())
                return null;
        } catch (Exception e) {
            // On an exception the message text is returned instead of null, so it goes through
            // reply parsing rather than the no-internet toast.
            return e.toString();
        }
        return searchedResponse;
    }

    @Override
    protected void onPostExecute(String searchedResponse) {
        // The close icon is restored before parsing, so it comes back even when the reply fails to
        // parse.
        searchList.closeIcon.setVisibility(View.VISIBLE);
        searchList.progressBar.setVisibility(View.GONE);
        if(searchedResponse != null) {
            try {
                // Response format: "<status>|<payload>"
                if (searchedResponse.startsWith("true")) {
                    String[] result = searchedResponse.split("\\|", 2);
                    JSONArray resultList = new JSONArray(result[1]);
                    // The count text is the array length followed by the suffix string; 3 results
                    // gives "3" followed by result_count_str.
                    searchList.resultCount.setText(resultList.length() + searchList.getResources().getString(R.string.result_count_str));
                    searchList.resultDivider.setVisibility(View.VISIBLE);
                    // Old results are cleared only after the array has parsed, so a bad payload
                    // leaves the previous list. If an entry is missing a key partway through, the
                    // loop stops with a partial list and no adapter refresh.
                    searchList.items.clear();
                    for (int i = 0; i < resultList.length(); i++) {
                        JSONObject adapterObj = resultList.getJSONObject(i);
                        searchList.items.add(new Item(adapterObj.getString("id"), adapterObj.getString("name"), adapterObj.getString("productType"), adapterObj.getString("subCategory")));
                    }
                    ((BaseAdapter) searchList.searchResultList.getAdapter()).notifyDataSetChanged();
                } else {
                    String[] splitResultStr = searchedResponse.split("\\|", 2);
                    String errorCode = splitResultStr[1];
                    IxteNixUtils.handleErrorCode(searchList, errorCode);
                }
            } catch (Exception je) {
                Log.e("Error", "JSON Decode error at " + je.toString());
            }
        } else{
            Toast.makeText(searchList, searchList.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
