/*
 * Positive action of the logout confirmation dialog. It starts a ProfileUpdateTask with action
 * "Logout" and an empty JSON object as payload.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

import org.json.JSONObject;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final MyProfile profile;

    LogoutConfirmListener(MyProfile fragment) {
        this.profile = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The body is an empty object; only the action name says what to do.
        JSONObject payload = new JSONObject();
        new ProfileUpdateTask(profile, "Logout", payload.toString()).execute();
    }
}
