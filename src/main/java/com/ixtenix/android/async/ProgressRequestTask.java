package com.ixtenix.android.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.callback.OnResultListener;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

/**
 * Posts one page of a request while the progress bar shows; a success reply goes to the listener
 * with the action as its id, an error code to IxteNixUtils.handleErrorCode.
 */
public class ProgressRequestTask extends AsyncTask<Void, Void, String> {

    private final Activity activity;
    private final ProgressBar progressBar;
    private final String action;
    private final String json;
    private final int page;
    private final OnResultListener listener;

    public ProgressRequestTask(Activity activity, ProgressBar progressBar, String action, String json, int page, OnResultListener listener) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.action = action;
        this.json = json;
        this.page = page;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(Void... params) {
        return ApiClient.postRequest(action, json, activity);
    }

    @Override
    protected void onPostExecute(String result) {
        progressBar.setVisibility(View.GONE);
        if (result == null) {
            Toast.makeText(activity, activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        } else if (result.startsWith("true")) {
            listener.onResult(action, result);
        } else {
            Log.e("COG", "Request " + action + " page " + page + " failed: " + result);
            IxteNixUtils.handleErrorCode(activity, result.split("\\|")[1]);
        }
    }
}
