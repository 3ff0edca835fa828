// Stand-in for Google Places' PlaceLikelihood: a place near the device and how likely the device is there.
package com.google.android.gms.location.places;

public interface PlaceLikelihood {

    Place getPlace();

    float getLikelihood();
}
