// Stand-in for Google Places' PlaceFilter: the app passes none, so it has no members.
package com.google.android.gms.location.places;

public final class PlaceFilter {
}
