package com.ixtenix.stub.server;

import org.json.JSONObject;

/**
 * Part of the backend server stand-in: one handler per action the app posts (or per GET path, then
 * {@code request} holds the query parameters). Returns the reply body exactly as the app parses it,
 * e.g. {@code BackendServer.ok(json)} = "true|json" or {@code BackendServer.fail("E104")} = "false|E104".
 * A thrown exception answers HTTP 500, which the app's ApiClient reports as no reply (null).
 */
public interface Action {
    String handle(JSONObject request, BackendServer.Caller caller) throws Exception;
}
