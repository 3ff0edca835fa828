// Stand-in for the Facebook SDK's GraphRequestBatch: runs its requests as the stand-in GraphRequest does, then its callbacks.
package com.facebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphRequestBatch {

    private final List<GraphRequest> requests;
    private final List<Callback> callbacks = new ArrayList<Callback>();

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = new ArrayList<GraphRequest>(Arrays.asList(requests));
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void executeAsync() {
        for (GraphRequest request : requests) {
            request.run();
        }
        for (Callback callback : callbacks) {
            callback.onBatchCompleted(this);
        }
    }

    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }
}
