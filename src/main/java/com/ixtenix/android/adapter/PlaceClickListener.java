package com.ixtenix.android.adapter;

import android.view.View;

import com.google.android.gms.location.places.b;

class PlaceClickListener implements View.OnClickListener {

    final PlaceAutocompleteAdapter adapter;
    final b prediction;

    PlaceClickListener(PlaceAutocompleteAdapter adapter,b prediction) {
        this.adapter = adapter;
        this.prediction=prediction;
    }

    public void onClick(View v) {

        // Arguments follow the GetLatLong order LatLongTask expects: type, the row's text, then
        // the place id.
        new LatLongTask(adapter).execute(new String[]{"GetLatLong", prediction.a(null).toString(), prediction.b()});
    }

}
