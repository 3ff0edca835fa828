/*
 * Starts the current-place lookup for SearchLocality. It shows a spinner that cannot be cancelled
 * and asks the Places API for a PendingResult with no filter. In onPostExecute it hides the
 * spinner and attaches PlaceLikelihoodCallback to that result.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixtenix.android.utilities.IxteNixUtils;

class PlacesLookupTask extends AsyncTask<Void, Void, com.google.android.gms.common.api.PendingResult> {

    final SearchLocality locality;
    private ProgressDialog progressDialog;

    PlacesLookupTask(SearchLocality locality) {
        this.locality = locality;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(locality);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected com.google.android.gms.common.api.PendingResult doInBackground(Void... params) {
        // Only creates the pending request through the screen's googleApiClient. The answer is
        // delivered later to the callback, not returned here.
        return com.google.android.gms.location.places.Places.PlaceDetectionApi.getCurrentPlace(locality.googleApiClient, null);
    }

    @Override
    protected void onPostExecute(com.google.android.gms.common.api.PendingResult result) {
        // The spinner is hidden before the place result arrives; LocationCheckTask later shows its
        // own.
        if(progressDialog.isShowing())
            IxteNixUtils.dismissDialog(progressDialog);
        result.setResultCallback(new PlaceLikelihoodCallback(this));
    }
}
