/*
 * On an instance ID token refresh, starts MyGcmRegistrationService to fetch the new token and
 * register it if it changed.
 */
package com.ixtenix.android;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, MyGcmRegistrationService.class);
        startService(intent);
    }
}
