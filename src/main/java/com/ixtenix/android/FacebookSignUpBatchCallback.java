/*
 * Runs when the sign-up Graph request batch completes and shows the custom dialog on the SignUp
 * screen.
 */
package com.ixtenix.android;

import com.facebook.GraphRequestBatch;

class FacebookSignUpBatchCallback implements GraphRequestBatch.Callback {

    final FacebookSignUpCallback parent;

    FacebookSignUpBatchCallback(FacebookSignUpCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onBatchCompleted(GraphRequestBatch batch) {
        parent.signUp.showCustomDialog();
    }
}
