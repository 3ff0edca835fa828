// Stand-in for Google Places' PlaceLikelihoodBuffer: the places near the device, nearest first, and the status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class PlaceLikelihoodBuffer implements Result, DataBuffer<PlaceLikelihood> {

    private final Status status;
    private List<PlaceLikelihood> likelihoods;

    PlaceLikelihoodBuffer(Status status, List<PlaceLikelihood> likelihoods) {
        this.status = status;
        this.likelihoods = likelihoods;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public int getCount() {
        return likelihoods == null ? 0 : likelihoods.size();
    }

    /**
     * Null past the last place (the app reads position 0 and checks it for null).
     */
    @Override
    public PlaceLikelihood get(int position) {
        return position < getCount() ? likelihoods.get(position) : null;
    }

    @Override
    public void release() {
        likelihoods = null;
    }
}
