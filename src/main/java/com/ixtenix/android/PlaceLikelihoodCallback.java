package com.ixtenix.android;

import android.text.TextUtils;

class PlaceLikelihoodCallback implements com.google.android.gms.common.api.x {

    final PlacesLookupTask _lookupTask;

    PlaceLikelihoodCallback(PlacesLookupTask lookupTask) {
        this._lookupTask = lookupTask;
    }

    @Override
    public void a(com.google.android.gms.common.api.w result) {
        handleLikelihoods((com.google.android.gms.location.places.k) result);
    }

    public void handleLikelihoods(com.google.android.gms.location.places.k likelyPlaces) {
        if (likelyPlaces != null && likelyPlaces.a().c().equals("SUCCESS")) {
            // Only the most likely place is checked against the server
            com.google.android.gms.location.places.j topPlace = likelyPlaces.b(0);
            if(topPlace != null) {
                if (topPlace.b() != null && !TextUtils.isEmpty(topPlace.b().c())) {
                    com.google.android.gms.location.places.e place = topPlace.b();
                    new LocationCheckTask(_lookupTask.locality).execute("IfLocSupported", place.b().toString(), place.d().a + "", place.d().b + "");
                }
            }
            likelyPlaces.b();
        }
    }
}
