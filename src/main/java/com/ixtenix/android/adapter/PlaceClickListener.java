/*
 * Starts the first LatLongTask phase for a tapped suggestion. It passes the request type, the
 * suggestion's full text as the address and its place id, in the order fetchInBackground reads
 * them.
 */
package com.ixtenix.android.adapter;

import android.view.View;

import com.google.android.gms.location.places.AutocompletePrediction;

class PlaceClickListener implements View.OnClickListener {

    final PlaceAutocompleteAdapter adapter;
    final AutocompletePrediction prediction;

    PlaceClickListener(PlaceAutocompleteAdapter adapter,AutocompletePrediction prediction) {
        this.adapter = adapter;
        this.prediction=prediction;
    }

    public void onClick(View v) {

        new LatLongTask(adapter).execute(new String[]{"GetLatLong", prediction.getFullText(null).toString(), prediction.getPlaceId()});
    }

}
