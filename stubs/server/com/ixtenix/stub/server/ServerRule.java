package com.ixtenix.stub.server;

import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for the backend server stand-in: {@code @Rule public ServerRule backend = new ServerRule();}
 * starts a fresh server before each test (pointing the ApiConstants settings at it) and stops it after.
 */
public class ServerRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() {
        server = BackendServer.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Signs the app in as this user, as a sign-in would: stores the user (keyed by its "customerRef")
     * on the server, issues a token and writes the prefs the app reads (USER, CUSTMR_REF, NAME, MOBILE,
     * EMAIL). Returns the token.
     */
    public String signIn(JSONObject user) throws Exception {
        String ref = user.getString("customerRef");
        server.users.put(ref, user);
        String token = server.issueToken(ref);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("USER", token).putString("CUSTMR_REF", ref)
                .putString("NAME", user.optString("name")).putString("MOBILE", user.optString("mobile"))
                .putString("EMAIL", user.optString("email")).commit();
        return token;
    }
}
