/*
 * Handles the result of a Facebook login for sign-up. On success it wraps a profile request in a
 * batch. FacebookSignUpProfileCallback copies the profile into SignUp, and
 * FacebookSignUpBatchCallback then shows the dialog. Cancel and error leave the screen unchanged.
 */
package com.ixtenix.android;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.login.LoginResult;

class FacebookSignUpCallback implements FacebookCallback<LoginResult> {

    final SignUp signUp;

    FacebookSignUpCallback(SignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookSignUpProfileCallback(this));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,birthday,friends");
        request.setParameters(parameters);
        GraphRequestBatch batch = new GraphRequestBatch(
                request
        );
        // The next step hangs off the batch callback, not the profile callback, so the dialog
        // opens once the whole batch has completed.
        batch.addCallback(new FacebookSignUpBatchCallback(this));
        batch.executeAsync();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
