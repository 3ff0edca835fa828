// Stand-in for Google Places' Places: the APIs, answered from the stand-in's locality list (stubs/localities.json).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {

    public static final Api<Object> GEO_DATA_API = new Api<Object>();
    public static final Api<Object> PLACE_DETECTION_API = new Api<Object>();

    public static final GeoDataApi GeoDataApi = LocalityList.INSTANCE;
    public static final PlaceDetectionApi PlaceDetectionApi = LocalityList.INSTANCE;
}
