// Part of the Google Places stand-in: the localities of stubs/localities.json (the list the backend stand-in's place details read too), searched by typed text or by distance from the device.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class LocalityList implements GeoDataApi, PlaceDetectionApi {

    static final LocalityList INSTANCE = new LocalityList();

    /** At most this many predictions per query. */
    private static final int MAX_PREDICTIONS = 5;
    /** Localities farther than this from the device are not near it. */
    private static final double NEAR_KM = 10;

    private List<Locality> localities;

    private synchronized List<Locality> localities() {
        if (localities == null) {
            List<Locality> list = new ArrayList<Locality>();
            try {
                InputStream in = LocalityList.class.getResourceAsStream("/localities.json");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
                JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("localities");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new Locality(o.getString("placeId"), o.getString("name"), o.getString("name") + ", " + o.getString("city"),
                            new LatLng(o.getDouble("lat"), o.getDouble("lng"))));
                }
            } catch (Exception e) {
                throw new IllegalStateException("localities.json of the Places stand-in is unreadable", e);
            }
            localities = list;
        }
        return localities;
    }

    @Override
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
            LatLngBounds bounds, AutocompleteFilter filter) {
        if (!client.hasConnectedApi(Places.GEO_DATA_API)) {
            return new PendingResult<AutocompletePredictionBuffer>(new AutocompletePredictionBuffer(new Status(Status.ERROR), null));
        }
        List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
        String[] queryWords = words(query);
        for (Locality locality : localities()) {
            if (predictions.size() < MAX_PREDICTIONS && queryWords.length > 0 && matches(locality.address, queryWords)
                    && (bounds == null || bounds.contains(locality.latLng))) {
                predictions.add(locality);
            }
        }
        return new PendingResult<AutocompletePredictionBuffer>(new AutocompletePredictionBuffer(new Status(Status.SUCCESS), predictions));
    }

    @Override
    public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, PlaceFilter filter) {
        Location location = client.hasConnectedApi(Places.PLACE_DETECTION_API) ? lastKnownLocation(client.getContext()) : null;
        if (location == null) {
            return new PendingResult<PlaceLikelihoodBuffer>(new PlaceLikelihoodBuffer(new Status(Status.ERROR), null));
        }
        final double lat = location.getLatitude(), lng = location.getLongitude();
        List<Locality> near = new ArrayList<Locality>();
        for (Locality locality : localities()) {
            if (distanceKm(lat, lng, locality.latLng) <= NEAR_KM) {
                near.add(locality);
            }
        }
        Collections.sort(near, new Comparator<Locality>() {
            @Override
            public int compare(Locality a, Locality b) {
                return Double.compare(distanceKm(lat, lng, a.latLng), distanceKm(lat, lng, b.latLng));
            }
        });
        return new PendingResult<PlaceLikelihoodBuffer>(new PlaceLikelihoodBuffer(new Status(Status.SUCCESS), new ArrayList<PlaceLikelihood>(near)));
    }

    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER }) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for, or no such, provider: it knows no location.
            }
        }
        return latest;
    }

    private static String[] words(String text) {
        String trimmed = text == null ? "" : text.trim().toLowerCase(Locale.US);
        return trimmed.length() == 0 ? new String[0] : trimmed.split("[\\s,]+");
    }

    /** Each query word starts some word of the text. */
    private static boolean matches(String text, String[] queryWords) {
        String[] textWords = words(text);
        for (String queryWord : queryWords) {
            boolean found = false;
            for (String textWord : textWords) {
                found |= textWord.startsWith(queryWord);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static double distanceKm(double lat, double lng, LatLng to) {
        double dLat = Math.toRadians(to.latitude - lat);
        double dLng = Math.toRadians(to.longitude - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(to.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static final class Locality implements Place, AutocompletePrediction, PlaceLikelihood {
        final String placeId;
        final String name;
        final String address;
        final LatLng latLng;

        Locality(String placeId, String name, String address, LatLng latLng) {
            this.placeId = placeId;
            this.name = name;
            this.address = address;
            this.latLng = latLng;
        }

        @Override
        public String getPlaceId() {
            return placeId;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public CharSequence getFullText(CharacterStyle matchStyle) {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public AutocompletePrediction freeze() {
            return this;
        }

        @Override
        public Place getPlace() {
            return this;
        }
    }
}
