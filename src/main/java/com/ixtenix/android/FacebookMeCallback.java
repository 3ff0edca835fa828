/*
 * Turns the Facebook profile from a sign-in into an app sign-in request. The Facebook id and the
 * device id go into a JSON body that SignInTask posts to the LoginViaFacebook service.
 */
package com.ixtenix.android;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {

    final FacebookLoginCallback parent;

    FacebookMeCallback(FacebookLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(JSONObject meJson, GraphResponse response) {
        // A null object means the Graph request brought back no profile. In that case nothing is
        // sent to the server and the user sees no message.
        if (meJson == null) {
            Log.e("COG", "Facebook profile request returned no data");
            return;
        }
        try {
            String fbId = meJson.getString("id");
            JSONObject json = new JSONObject();
            json.put("facebookID", fbId);
            json.put("imei", IxteNixUtils.getDeviceId(parent.signIn));
            // The arguments are the sign-in type, the service method and the body. SignInTask uses
            // the type SignInViaFB to log out of Facebook when the server rejects the sign-in.
            new SignInTask(parent.signIn).execute("SignInViaFB", "LoginViaFacebook", json.toString());
        } catch (JSONException je) {
            Log.e("COG", "Exception during parse json to SignIn via Facebook at: " + je.getMessage());
        }
    }
}
