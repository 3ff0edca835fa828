// Stand-in for Google Places' PlaceLikelihood: a place near the device.
package com.google.android.gms.location.places;

public interface PlaceLikelihood {

    Place getPlace();
}
