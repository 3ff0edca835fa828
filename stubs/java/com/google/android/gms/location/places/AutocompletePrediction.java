// Stand-in for Google Places' AutocompletePrediction: a locality from the stand-in's list matching the typed text.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

public interface AutocompletePrediction extends Freezable<AutocompletePrediction> {

    CharSequence getFullText(CharacterStyle matchStyle);

    String getPlaceId();
}
