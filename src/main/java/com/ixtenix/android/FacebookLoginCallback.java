/*
 * Handles the result of a Facebook login on the sign-in screen. On success it asks the Graph API
 * for the user's own profile and hands the reply to FacebookMeCallback, which signs in to the app
 * server. Cancel and error do nothing.
 */
package com.ixtenix.android;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final SignIn signIn;

    FacebookLoginCallback(SignIn signIn) {
        this.signIn = signIn;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookMeCallback(this));
        Bundle parameters = new Bundle();
        // Asks for several profile fields, although FacebookMeCallback reads only id.
        parameters.putString("fields", "id,name,email,gender,birthday,friends");
        request.setParameters(parameters);
        // Runs in the background; the reply arrives later in FacebookMeCallback.onCompleted.
        request.executeAsync();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
