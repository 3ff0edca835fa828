/*
 * Background service that starts a new RateServiceThread on every start command; binding is not
 * supported, since onBind returns null. fetchUnRatedOrders asks the server for unrated orders when
 * a user session exists. For a reply starting with "true", it takes the part after the first '|'.
 * If this app's package owns the top task, it opens the rate screen with that part; otherwise it
 * saves it in the default SharedPreferences under UN_RATED_ORDERS.
 */
package com.ixtenix.android;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.android.utilities.ApiClient;

import org.json.JSONObject;

public class RateService extends Service {
 
    /**
     * Overwritten on each start command; a thread started earlier keeps running after its
     * reference is replaced.
     */
    private Thread worker;
 
 
    public IBinder onBind(Intent intent) {
        return null;
    }
     
     
	public int onStartCommand(Intent intent, int flags, int startId) {		
		// Runs the fetch on its own thread.
		worker = new RateServiceThread(this);
		worker.start();
        return super.onStartCommand(intent, flags, startId);
    }
    
	
    protected void fetchUnRatedOrders() {
    	try {
        	if (IxteNixUtils.hasUserSession(this)) {        		
        		// The request body is an empty JSON object, "{}".
        		String response = ApiClient.postRequest("FetchUnRated", new JSONObject().toString(), this);
        		
        		if (response != null && response.startsWith("true")) {                                     	
                    // getRunningTasks(1) returns at most the top task; if it is empty, get(0)
                    // throws and the catch below logs the error.
                    String foregroundActivityPackage = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getPackageName();
                    
                    if (foregroundActivityPackage.equals(this.getPackageName())) { //check if application is currently running in foreground
                        // split with limit 2 keeps everything after the first pipe intact, e.g.
                        // "true|12|34" gives "12|34"; a reply with no pipe makes [1] throw, which
                        // the catch logs.
                        IxteNixUtils.openRateMeScreen(this, response.split("\\|", 2)[1]);
                    }
                    else {
                    	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    	editor.putString("UN_RATED_ORDERS", response.split("\\|", 2)[1]);
                    	// commit() writes synchronously on the calling thread.
                    	editor.commit();
                    }
        		}
        	}
		}
    	catch (Exception e) {
			Log.e("COG", "Exception during create json to fetch un-rated orders using service at: " + e.toString());
		}
    }
	
	
	public void onDestroy() {
		super.onDestroy();	       
		// Only drops the reference; it does not stop the thread.
		worker = null;
	}
}
