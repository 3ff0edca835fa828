/*
 * Receives the current-place guesses from Google Play services. When the top guess has a named
 * place, it starts a LocationCheckTask for that place's address and coordinates on the
 * SearchLocality screen. PlacesLookupTask sets it as the callback for its pending result.
 */
package com.ixtenix.android;

import android.text.TextUtils;

class PlaceLikelihoodCallback implements com.google.android.gms.common.api.ResultCallback {

    final PlacesLookupTask _lookupTask;

    PlaceLikelihoodCallback(PlacesLookupTask lookupTask) {
        this._lookupTask = lookupTask;
    }

    @Override
    public void onResult(com.google.android.gms.common.api.Result result) {
        // The cast relies on the result coming from getCurrentPlace, whose result type is
        // PlaceLikelihoodBuffer.
        handleLikelihoods((com.google.android.gms.location.places.PlaceLikelihoodBuffer) result);
    }

    public void handleLikelihoods(com.google.android.gms.location.places.PlaceLikelihoodBuffer likelyPlaces) {
        if (likelyPlaces != null && likelyPlaces.getStatus().isSuccess()) {
            // Only the most likely place is checked against the server
            com.google.android.gms.location.places.PlaceLikelihood topPlace = likelyPlaces.getCount() > 0 ? likelyPlaces.get(0) : null;
            if(topPlace != null) {
                if (topPlace.getPlace() != null && !TextUtils.isEmpty(topPlace.getPlace().getName())) {
                    com.google.android.gms.location.places.Place place = topPlace.getPlace();
                    // Coordinates are turned into strings with + "", the form LocationCheckTask
                    // reads from params 2 and 3; the first argument is the service name.
                    new LocationCheckTask(_lookupTask.locality).execute("IfLocSupported", place.getAddress().toString(), place.getLatLng().latitude + "", place.getLatLng().longitude + "");
                }
            }
            // Releases the buffer only after the top place's values have been copied into the
            // task's arguments.
            likelyPlaces.release();
        }
    }
}
