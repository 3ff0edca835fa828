/*
 * Click handler that logs out of Facebook through LoginManager and then dismisses the dialog it
 * was built with.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

import com.facebook.login.LoginManager;

class LogOutDismissListener implements View.OnClickListener {
    final SignUp signUp;
    final Dialog dialog;

    LogOutDismissListener(SignUp signUp, Dialog dialog) {
        this.signUp = signUp;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LoginManager.getInstance().logOut();
        dialog.dismiss();
    }
}
