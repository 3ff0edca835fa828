package com.ixtenix.android.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixtenix.android.R;
import com.ixtenix.android.utilities.IxteNixUtils;

/**
 * Runs after a city is known (Splash at start, CityList after a choice) and tells the callback
 * when it is done; with showProgress a loading dialog covers the screen meanwhile. No server
 * request is named for it, so it only hands the flow on to the callback.
 */
public class ProductListTask extends AsyncTask<Void, Void, Void> {

    private final Activity activity;
    private final boolean showProgress;
    private final ProductListCallback callback;
    private ProgressDialog progressDialog;

    public ProductListTask(Activity activity, boolean showProgress, ProductListCallback callback) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }
        callback.onProductListUpdated();
    }
}
