/*
 * Filter that refreshes PlaceAutocompleteAdapter's predictions from the Places API as the user
 * types, then tells the adapter to redraw.
 */
package com.ixtenix.android.adapter;

import android.widget.Filter;

import com.google.android.gms.location.places.AutocompletePrediction;

import java.util.ArrayList;

 class PlaceFilter extends Filter {

    final PlaceAutocompleteAdapter adapter;

    PlaceFilter(PlaceAutocompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // Selecting a suggestion writes its full address text into the input instead of the
        // object's toString.
        if (resultValue instanceof AutocompletePrediction)
            return ((AutocompletePrediction) resultValue).getFullText(null);
        else
            return super.convertResultToString(resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // A null constraint or a null query result leaves count at 0 and keeps the adapter's
        // previous predictions.
        if (constraint != null) {
            ArrayList<AutocompletePrediction> predictions=adapter.queryPredictions(constraint);

            if (predictions != null) {
                // Written on the filter's worker thread and read by the adapter on the main thread
                // once publishResults notifies it.
                adapter.predictions=predictions;
                filterResults.values=adapter.predictions;
                filterResults.count=adapter.predictions.size();
            }
        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // A non-empty result redraws the list; otherwise the adapter reports its data as invalid.
        if (results != null && results.count > 0)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyDataSetInvalidated();
    }

}
