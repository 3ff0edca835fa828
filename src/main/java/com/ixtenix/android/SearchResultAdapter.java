package com.ixtenix.android;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API request task to fetch search result
 */
class SearchResultAdapter extends AsyncTask<String, Void, String> {

    final BuyMedicineSearchSubItemList searchList;

    SearchResultAdapter(BuyMedicineSearchSubItemList activity) {
        this.searchList = activity;
    }

    @Override
    protected void onPreExecute() {
        // Hide close search icon & show loader
        searchList.clearIcon.setVisibility(View.GONE);
        searchList.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... urls) {
        String result = null;

        try {
            JSONObject postData = new JSONObject();
            postData.put("brand", searchList.searchEditText.getText().toString().trim());
            postData.put("city", IxteNixUtils.getSelectedCity(searchList));
            result = ApiClient.postRequest("GetThisBrand", postData.toString(), searchList);
            if(isCancelled()){
                result = null;
            }
        } catch (Exception e) {
            result = e.toString();
        }

        return result;
    }

    // onPostExecute displays the results of the AsyncTask.
    @Override
    protected void onPostExecute(String result) {

        // Show close search icon & hide loader
        searchList.clearIcon.setVisibility(View.VISIBLE);
        searchList.progressBar.setVisibility(View.GONE);

        // Get data from the result string
        if (result != null) {
            try {
                if (result.startsWith("true")) {
                    String[] partsResult = result.split("\\|", 2);

                /* partsResult[0] = true/false (Request Status)
                   partsResult[1] = the result from the server side (If the previous value is true)
                                    The error code (If the previous vaule is false)
                   */
                    JSONArray resultsArray = new JSONArray(partsResult[1]);

                    // Update count bar
                    searchList.searchResultCount.setText(String.valueOf(resultsArray.length())
                            + searchList.getResources().getString(R.string.result_count_str));
                    searchList.searchCountDivider.setVisibility(View.VISIBLE);

                    // Remove previous searched items
                    searchList.listItems.clear();
                    for (int i = 0; i < resultsArray.length(); i++) {
                        JSONObject tempObject = resultsArray.getJSONObject(i);
                        searchList.listItems.add(new Medicine(
                                tempObject.getString("id"),
                                tempObject.getString("name"),
                                IxteNixUtils.getFormCategory(tempObject.getString("medType")),
                                tempObject.getString("form"),
                                tempObject.getBoolean("isPresReq"),
                                0,
                                tempObject.getString("manufacturer"),
                                (float)tempObject.getDouble("price"),
                                (float)tempObject.getDouble("discountedPrice"),
                                tempObject.getString("size"),
                                tempObject.getString("description"),
                                tempObject.getBoolean("ifDetails"),
                                tempObject.getString("Banned")
                                ));
                    }

                    // Update on UI
                    ((BaseAdapter)searchList.searchResults.getAdapter()).notifyDataSetChanged();

                } else {
                    String[] partsResult = result.split("\\|", 2);

                /* partsResult[0] = true/false (Request Status)
                   partsResult[1] = the result from the server side (If the previous value is true)
                                    The error code (If the previous vaule is false)
                   */

                    // Get Error
                    String errorCode = partsResult[1];
                    IxteNixUtils.handleErrorCode(searchList, errorCode);
                }
            } catch (Exception e) {
                Log.e("Error", "JSON Decode error at " + e.toString());
            }

        } else {
            // Provide feedback to user
            Toast.makeText(searchList, searchList.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }

    }

}
