/*
 * Dropdown adapter for place autocomplete, backed by the Places GeoDataApi. PlaceFilter calls
 * queryPredictions on its worker thread and stores the returned list in predictions, which
 * getCount, getItem and getView then read. Each row's click starts a LatLongTask that resolves the
 * place and reports back to activity. The activity and textView fields are shared with LatLongTask
 * for dialogs, results and status text.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlaceAutocompleteAdapter extends ArrayAdapter implements Filterable {

    Activity activity;
    TextView textView;
    private com.google.android.gms.common.api.GoogleApiClient client;
    /**
     * Package-private so PlaceFilter can replace it. It stays null until a filter pass returns a
     * list, and the count and views read it directly.
     */
    ArrayList<AutocompletePrediction> predictions;
    private LatLngBounds bounds;
    private AutocompleteFilter filter;

    public PlaceAutocompleteAdapter( Activity activity, TextView textView,com.google.android.gms.common.api.GoogleApiClient client, LatLngBounds bounds, AutocompleteFilter filter) {
        super(activity, R.layout.city_spinner_dropdown_item, R.id.name_tv);
        this.activity = activity;
        this.textView=textView;
        this.client=client;
        this.bounds=bounds;
        this.filter=filter;
    }
    /**
     * Blocks for up to 60 seconds, so it runs off the main thread, as Filter.performFiltering
     * does. Returns null when the client is disconnected or the request fails, and a failed buffer
     * is released here. freezeAndClose copies a successful buffer into a list and closes it, so
     * that buffer needs no further release.
     */
    ArrayList<AutocompletePrediction> queryPredictions(CharSequence constraint)
    {
        ArrayList<AutocompletePrediction> resultList = null;
        if (client.isConnected()) {
            // waits up to 60 seconds for the autocomplete predictions
            AutocompletePredictionBuffer autoCompletePredictions = Places.GeoDataApi.getAutocompletePredictions(client, constraint.toString(), bounds, filter).await(60L, TimeUnit.SECONDS);
            if (!autoCompletePredictions.getStatus().isSuccess())
            {
                Toast.makeText(activity, activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
                autoCompletePredictions.release();
            }
            else
                resultList = com.google.android.gms.common.data.DataBufferUtils.freezeAndClose(autoCompletePredictions);
        }
        else
            Log.e("SearchLocalityAutoCompleteAdapter", "Google API client is not connected for autocomplete query.");

        return resultList;
    }

    public AutocompletePrediction getPrediction(int position) {
        return predictions.get(position);

    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    /**
     * Each call builds a new PlaceFilter, and every one of them writes the same predictions field.
     */
    @Override
    public Filter getFilter() {
        Filter filter = new PlaceFilter(this);
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getPrediction(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // super.getView inflates or recycles the row from the constructor's layout; the text it
        // sets is then replaced with the prediction's full text.
        View view = super.getView(position, convertView, parent);

        final AutocompletePrediction prediction = getPrediction(position);
        TextView locality_TV = (TextView) view.findViewById(R.id.name_tv);
        locality_TV.setText(prediction.getFullText(null));

        // The listener covers the whole row and is replaced each time the view is rebound.
        view.setOnClickListener(new PlaceClickListener(this,prediction));

        return view;
    }



}
