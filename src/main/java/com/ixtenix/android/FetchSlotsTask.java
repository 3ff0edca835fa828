/*
 * Fetches the available slots for the Try Me page off the main thread. fetchSlots builds a JSON
 * request from the page's package id, the chosen day and the city, and posts it as GetHealthSlots.
 * showSlots then stores the returned JSON array in activity.dates and asks the page to redraw its
 * slots, or passes an error code to the shared handler.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONArray;
import org.json.JSONObject;

// An asynchronous task to get slots to show at Try Me page.
class FetchSlotsTask extends AsyncTask<Void, Void, String> {

    final TryMe activity;

    FetchSlotsTask(TryMe activity) {
        this.activity = activity;
    }

    protected String fetchSlots(Void... voids) {
        String result = null;
        JSONObject slots = new JSONObject();

        try {
            slots.put("packageId", activity.packageId);
            // activity.calendar must already hold the selected day; it is sent as epoch
            // milliseconds.
            slots.put("date", activity.calendar.getTimeInMillis());
            slots.put("city", activity.city);
            result = ApiClient.postRequest("GetHealthSlots", slots.toString(), activity);

        } catch (Exception e) {
            Log.e("Error", "Exception during create json to fetch slots on Try-Me page at: " + e.getMessage());
        }

        return result;
    }

    protected void showSlots(String result) {
        if (result != null) {
            try {
                if (result.startsWith("true")) {
                    // Splitting only at the first '|' keeps the whole JSON array that follows
                    // "true|".
                    activity.dates = new JSONArray(result.split("\\|", 2)[1]);
                    activity.showSlots();
                } else {
                    String ex = result.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(activity, ex);
                }
            } catch (Exception e) {
                Log.e("Error", "Exception while fetch slots on Try Me page at: " + e.getMessage());
            }
        } else {
            // A null result means the request threw or returned nothing; either way the user sees
            // the missing-internet message.
            Toast.makeText(activity, activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchSlots(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        showSlots(result);
    }

}
