/*
 * Searches brands for SearchSubstituteList. It posts the trimmed field text as brand, together
 * with the selected city, to GetThisBrand. On a true reply it rebuilds the items as Medicine
 * objects and refreshes the list. SubstituteSearchWatcher starts and cancels it through the
 * screen's substituteAdapter field, and a cancelled task never reaches onPostExecute.
 */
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

class SubstituteSearchTask extends AsyncTask<String, Void, String>{

    final SearchSubstituteList substituteList;

    SubstituteSearchTask(SearchSubstituteList substituteList) {
        this.substituteList = substituteList;
    }

    @Override
    protected void onPreExecute() {
        substituteList.closeIcon.setVisibility(View.GONE);
        substituteList.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {
        String searchedResponse;
        try {
            JSONObject inputJson = new JSONObject();
            // The field text is read in the background, and the key here is brand, where
            // ProductSearchTask sends str.
            inputJson.put("brand", substituteList.searchEditText.getText().toString().trim());
            inputJson.put("city", IxteNixUtils.getSelectedCity(substituteList));
            searchedResponse = ApiClient.postRequest("GetThisBrand", inputJson.toString(), substituteList);
            // A cancelled task returns null; AsyncTask then calls onCancelled instead of
            // onPostExecute, so the reply is discarded.
            if(isCancelled())
                return null;
        } catch (Exception e) {
            // The exception text is returned rather than null, so it is parsed as a reply instead
            // of showing the no-internet toast.
            return e.toString();
        }
        return searchedResponse;
    }

    @Override
    protected void onPostExecute(String searchedResponse) {
        // The icon and progress bar are reset before parsing, so they recover even if parsing
        // fails.
        substituteList.closeIcon.setVisibility(View.VISIBLE);
        substituteList.progressBar.setVisibility(View.GONE);
        if(searchedResponse != null) {
            try {
                if (searchedResponse.startsWith("true")) {
                    String[] result = searchedResponse.split("\\|", 2);
                    JSONArray resultList = new JSONArray(result[1]);
                    substituteList.resultCount.setText(resultList.length() + substituteList.getResources().getString(R.string.result_count_str));
                    substituteList.resultDivider.setVisibility(View.VISIBLE);
                    // Cleared only after the array parses, so a malformed payload keeps the old
                    // results on screen.
                    substituteList.items.clear();
                    for (int i = 0; i < resultList.length(); i++) {
                        JSONObject adapterObj = resultList.getJSONObject(i);
                        // Each entry must have every key read here. medType is mapped through
                        // getFormCategory, the int argument is fixed at 0, and the prices are read
                        // as double and narrowed to float. A missing key throws, which leaves the
                        // items partly filled and the adapter not refreshed.
                        substituteList.items.add(new Medicine(adapterObj.getString("id"), adapterObj.getString("name"), IxteNixUtils.getFormCategory(adapterObj.getString("medType")), adapterObj.getString("form"), adapterObj.getBoolean("isPresReq"), 0, adapterObj.getString("manufacturer"), (float) adapterObj.getDouble("price"), (float) adapterObj.getDouble("discountedPrice"), adapterObj.getString("size"), adapterObj.getString("description"), adapterObj.getBoolean("ifDetails"), adapterObj.getString("Banned")));
                    }
                    ((BaseAdapter) substituteList.resultList.getAdapter()).notifyDataSetChanged();
                } else {
                    // A non-true reply is read as status|errorCode, so "false|X" passes "X" to the
                    // handler.
                    String[] splitResultStr = searchedResponse.split("\\|", 2);
                    String errorCode = splitResultStr[1];
                    IxteNixUtils.handleErrorCode(substituteList, errorCode);
                }
            } catch (Exception je) {
                Log.e("Error", "JSON Decode error at " + je.toString());
            }
        } else{
            Toast.makeText(substituteList, substituteList.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
