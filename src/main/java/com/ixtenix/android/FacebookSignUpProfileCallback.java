/*
 * Copies fields from the Facebook profile reply onto the SignUp screen's saved and prefill fields.
 */
package com.ixtenix.android;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookSignUpProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    final FacebookSignUpCallback parent;

    FacebookSignUpProfileCallback(FacebookSignUpCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(JSONObject meJson, GraphResponse response) {
        // Keys are read one at a time. If a later key such as email is missing, the fields
        // assigned before it keep their new values, and the rest keep their old ones.
        try {
            parent.signUp.savedMobile = meJson.getString("id");
            parent.signUp.prefillName = meJson.getString("name");
            parent.signUp.savedReferralCode = meJson.getString("gender");
            parent.signUp.prefillEmail = meJson.getString("email");
        } catch (JSONException je) {
            Log.e("COG", "Exception during parse json to SignUp via Facebook at: " + je.getMessage());
        }
    }
}
