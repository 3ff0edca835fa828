/*
 * Fetches the GCM token for the sender id in resources. It starts GcmTokenRegistrationTask only
 * when the token is non-empty and differs from the one stored under GCM_TOKEN in default
 * preferences.
 */
package com.ixtenix.android;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class MyGcmRegistrationService extends IntentService {

	public MyGcmRegistrationService() {
		super("MyRegistrationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			InstanceID instanceID = InstanceID.getInstance(this);
		
			String token = instanceID.getToken(getString(R.string.gcm_sender_id),
				"GCM", null);
			
			if (token != null) {
				// If the new token is different from present token
				SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(this);
				String currentToken = mPref.getString("GCM_TOKEN", null);
				
				// A null stored value never equals a fresh token, so with nothing stored any
				// non-empty token is registered; an IOException from getToken is only logged.
				if (!token.equals("") && !token.equals(currentToken)) {
					new GcmTokenRegistrationTask(this).execute(token);
				}
			}
		} catch (IOException e) {
			Log.e("COG", "Exception while create GCM token at:" + e.getMessage());
		}
	}
}
