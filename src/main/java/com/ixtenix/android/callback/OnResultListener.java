package com.ixtenix.android.callback;

/**
 * Receives a server reply: id is the request's action, result the raw reply body.
 */
public interface OnResultListener {
    void onResult(String id, String result);
}
