/*
 * Launch screen that, once runtime permissions allow, loads the stored user profile from default
 * shared preferences into static fields, starts the GCM registration service and the splash video,
 * asks a background task for server constants, and reports the launch to analytics. onCreate
 * either calls initSession directly or requests the missing permissions and lets
 * onRequestPermissionsResult call it. saveConstants and cacheDefaultConstants write to the same
 * default preferences that navigateToHome reads, so Home opens only after a nonzero
 * CONSTANT_VERSION has been committed. The static fields live for the whole process and other
 * screens read them; SuccessScreen, for example, reads source.
 */
package com.ixtenix.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;
import android.widget.VideoView;

import com.appsflyer.AppsFlyerLib;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    /**
     * Profile values copied from preferences by initSession. user stays null when no USER key is
     * stored, while the other four default to empty strings.
     */
    public static String mobile, email, name, user, customerRef;
    public static ArrayList items = new ArrayList();
    /**
     * These are synchronized wrappers, so each single get or put locks its map, but iterating over
     * one still needs an explicit lock on that map.
     */
    public static Map cacheMap = Collections.synchronizedMap(new HashMap());
    public static Map resultMap = Collections.synchronizedMap(new HashMap());
    public static Map responseMap = Collections.synchronizedMap(new HashMap());
    /**
     * Assigned only in initSession. navigateToHome dereferences it, so it must not be called
     * before initSession has run.
     */
    SharedPreferences prefs;
    private VideoView videoView;
    /**
     * Built once for this activity instance and attached to the video view in initSession.
     */
    private MediaPlayer.OnCompletionListener completionListener = new SplashVideoCompletionListener(this);
    boolean isPaused = false, isFinished = false;
    public static float orderTotal = 0;
    public static String source, pendingQuery, message="";
    public static boolean isReady;
    public static int retryCount=0;
    public static String referralCode;
    public static boolean freeDietExists;
    public static float freeDeliveryAmount, deliveryCharges;

    private void initSession() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        user = prefs.getString("USER", null);
        customerRef = prefs.getString("CUSTMR_REF", "");
        name = prefs.getString("NAME", "");
        email = prefs.getString("EMAIL", "");
        mobile = prefs.getString("MOBILE", "");
        referralCode = prefs.getString("REFERRALCODE", "");
        freeDietExists = prefs.getBoolean("FREE_DIET_EXISTS", false);

        // The GCM service and the video start only when the Play Services check passes. Otherwise
        // only a toast is shown, but the constants request and the analytics below still run.
        if (IxteNixUtils.checkPlayServices(Splash.this)) {
            Intent i = new Intent(Splash.this, MyGcmRegistrationService.class);
            startService(i);
            videoView = (VideoView)findViewById(R.id.video_view);
            videoView.setOnCompletionListener(completionListener);
            startVideo();
        } else {
            Toast.makeText(Splash.this, R.string.google_play_services_not_updated, Toast.LENGTH_LONG).show();
        }

        //Get constants.
        try {
            JSONObject reqJson = new JSONObject();
            // Sends the cached constants version. With nothing saved yet it sends {"constVer":0},
            // which is also the value that keeps navigateToHome from proceeding.
            reqJson.put("constVer", prefs.getInt("CONSTANT_VERSION", 0));
            new SplashConstantsTask(Splash.this, "GetConstants", reqJson.toString()).execute();
        } catch (Exception e) {
            // A failure here is only logged. No constants request is sent, so a stored version of
            // 0 stays 0.
            Log.e("Error", "Error in Splash.java at - " + e.toString());
        }

        //GA, Facebook, AppsFlyer, Mixpanel
        try {
            com.google.android.gms.analytics.Tracker t = ((MyApp) getApplication()).getTracker();
            t.setScreenName("Splash Activity");
            t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

            AppEventsLogger.activateApp(this);

            AppsFlyerLib.setAppsFlyerKey(getString(R.string.appsflyer_app_id));
            AppsFlyerLib.sendTracking(this);

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Needs READ_PHONE_STATE. On API 23 and later, initSession is reached only after that
            // permission is granted. The same ID is used as the Mixpanel identity for both the
            // event stream and the people profile.
            String incomingCallerID = telephonyManager.getDeviceId();

            com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel =
                    com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
            mixpanel.identify(incomingCallerID);
            mixpanel.track("Splash Activity", null);
            mixpanel.getPeople().identify(incomingCallerID);
            mixpanel.getPeople().initPushHandling(getString(R.string.gcm_sender_id));
        } catch (Exception e) {
            Log.e("COG", "Exception during Facebook or AppsFlyer or Mixpanel api access at: " + e.getMessage());
        }
    }

    /**
     * Copies the server constants into default preferences through one editor. If any required key
     * is missing or has the wrong type, its getter throws before commit, so none of these edits
     * are saved and CONSTANT_VERSION keeps its old value.
     */
    void saveConstants(JSONObject json) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Splash.this).edit();

            editor.putInt("CONSTANT_VERSION", json.getInt("constVer"));
            editor.putString("DIET_PACK", json.getJSONArray("dietPlan").toString());

            editor.putString("CITY_LIST", json.getJSONArray("cityList").toString());
            editor.putString("CITY_LIST_GENERIC", json.getJSONArray("GenericCityList").toString());

            editor.putString("HOME_NOTE_MEDICINE", json.getString("MedicineHomeNote"));
            editor.putString("HOME_NOTE_GENERIC", json.getString("GenericHomeNote"));

            editor.putString("HOME_NOTE_MEDICINE_ICON", json.getString("MedicineHomeNoteImage"));
            editor.putString("HOME_NOTE_GENERIC_ICON", json.getString("GenericHomeNoteImage"));

            // The JSON numbers are read as doubles and narrowed to float, the type stored for both
            // delivery values.
            editor.putFloat("FREE_DEL_AMT", (float)json.getDouble("MinDeliveryAmount"));
            editor.putFloat("DEL_CHARGES", (float)json.getDouble("DeliveryCharges"));

            // The chat groups that ChatSlidingTabs shows, with their version (the built-in
            // constants of SplashConstantsTask have none).
            if (json.has("chatVer")) {
                editor.putInt("CHATVER", json.getInt("chatVer"));
                editor.putString("CHATJSON", json.getJSONArray("chatList").toString());
            }

            // commit writes synchronously, so a navigateToHome call made right after this returns
            // sees the new CONSTANT_VERSION.
            editor.commit();
        } catch (Exception e) {
            Log.e("COG", "Exception while parse the constant data on Splash at: " + e.getMessage());
        }
    }

    /**
     * Fallback for the delivery amounts only. It parses the built-in JSON but writes only
     * FREE_DEL_AMT and DEL_CHARGES, each one only when IxteNixUtils reports 0 for it.
     * CONSTANT_VERSION is never written here, so this method alone never lets navigateToHome
     * proceed.
     */
    final void cacheDefaultConstants(){
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Splash.this).edit();

            String constants = "{\"constVer\":\"1\",\"dietPlan\":[{\"id\":\"6\",\"name\":\"Dietitian\"," +
                    "\"bannerImage\":\"http://shop.example/appImages/dietitian/Dietitian_home.jpg\"," +
                    "\"subPackages\":[{\"id\":\"10\",\"name\":\"Weight Management\"," +
                    "\"description\":\"Diet to loose extra fat\",\"bookingAmount\":\"300\"," +
                    "\"goals\":[\"Weight loss\",\"Fat loss\",\"Tummy fat loss\",\"Weight gain\"," +
                    "\"Detox diet\",\"Balanced diet\"],\"bannerImages\":[\"http://shop.example" +
                    "/appImages/dietitian/Dietitian_slider2.jpg\",\"http://shop.example" +
                    "/appImages/dietitian/Dietitian_slider3.jpg\",\"http://shop.example" +
                    "/appImages/dietitian/Dietitian_slider4.jpg\"],\"durations\":[{\"type\"" +
                    ":\"1 week\",\"sessions\":[{\"id\":\"70\",\"type\":\"1 session\"," +
                    "\"price\":\"300\",\"count\":\"1\"},{\"id\":\"46\",\"type\":\"2 " +
                    "sessions\",\"price\":\"500\",\"count\":\"2\"}]},{\"type\":\"2 weeks\"" +
                    ",\"sessions\":[{\"id\":\"47\",\"type\":\"4 sessions\",\"price\":" +
                    "\"900\",\"count\":\"4\"}]},{\"type\":\"4 weeks\",\"sessions\":[{\"id\"" +
                    ":\"48\",\"type\":\"8 sessions\",\"price\":\"1700\",\"count\":\"8\"}]}," +
                    "{\"type\":\"8 weeks\",\"sessions\":[{\"id\":\"49\",\"type\":\"16 " +
                    "sessions\",\"price\":\"3200\",\"count\":\"16\"}]}]},{\"id\":\"11\"," +
                    "\"name\":\"Therapy\",\"description\":\"Diet for illness and injury\"," +
                    "\"bookingAmount\":\"300\",\"goals\":[\"Diabetes\",\"Healthy heart\"," +
                    "\"Hypertension (DASH)\",\"Gout\",\"Kidney renal stones\",\"Thyroid\"," +
                    "\"Arthiritis\",\"Cancer\",\"Liver\",\"Lactose free\",\"Osteoporosis\"," +
                    "\"Infective hepatitis\"],\"bannerImages\":[\"http://shop.example" +
                    "/appImages/dietitian/Dietitian_slider2.jpg\",\"http://shop.example" +
                    "/appImages/dietitian/Dietitian_slider3.jpg\",\"http://shop.example" +
                    "/appImages/dietitian/Dietitian_slider4.jpg\"],\"durations\": [{\"type\":\"1 week\"" +
                    ",\"sessions\": [{\"id\":\"71\",\"type\":\"1 session\",\"price\":\"300\",\"count" +
                    "\":\"1\" }, {\"id\":\"54\",\"type\":\"2 sessions\",\"price\":\"600\",\"count" +
                    "\":\"2\" }] }, {\"type\":\"2 weeks\",\"sessions\": [{\"id\":\"55\",\"type" +
                    "\":\"4 sessions\",\"price\":\"1000\",\"count\":\"4\" }] }, {\"type\":\"4 weeks\"" +
                    ",\"sessions\": [{\"id\":\"56\",\"type\":\"8 sessions\",\"price\":\"1900\",\"count\":\"8\" " +
                    "}] }, {\"type\":\"8 weeks\",\"sessions\": [{\"id\":\"57\",\"type\":\"16 sessions" +
                    "\",\"price\":\"3500\",\"count\":\"16\" }] }] }, {\"id\":\"12\",\"name\":\"Occasion" +
                    "\",\"description\":\"Diet to Look your best\",\"bookingAmount\":\"300\",\"goals\": " +
                    "[\"Bridal weight loss\",\"Look special\",\"Fit in a dress\"],\"bannerImages\": " +
                    "[\"http://shop.example/appImages/dietitian/Dietitian_slider2.jpg\",\"" +
                    "http://shop.example/appImages/dietitian/Dietitian_slider3.jpg\",\"" +
                    "http://shop.example/appImages/dietitian/Dietitian_slider4.jpg\"],\"" +
                    "durations\": [{\"type\":\"1 week\",\"sessions\": [{\"id\":\"72\",\"type\":\"" +
                    "1 session\",\"price\":\"300\",\"count\":\"1\" },{\"id\":\"66\",\"type\":\"2 " +
                    "sessions\",\"price\":\"500\",\"count\":\"2\" }] }, {\"type\":\"2 weeks\",\"" +
                    "sessions\": [{\"id\":\"67\",\"type\":\"4 sessions\",\"price\":\"900\",\"count" +
                    "\":\"4\" }] }, {\"type\":\"4 weeks\",\"sessions\": [{\"id\":\"68\",\"type\":\"" +
                    "8 sessions\",\"price\":\"1700\",\"count\":\"8\" }] }, {\"type\":\"8 weeks\",\"" +
                    "sessions\": [{\"id\":\"69\",\"type\":\"16 sessions\",\"price\":\"3200\",\"count" +
                    "\":\"16\" }] }] }, {\"id\":\"13\",\"name\":\"Pregnancy\",\"description\":\"Diet during " +
                    "and after pregnancy\",\"bookingAmount\":\"300\",\"goals\": [\"Pregnancy\",\"" +
                    "Lactation\",\"Weight loss after pregnacy\"],\"bannerImages\": [\"http://shop." +
                    "example/appImages/dietitian/Dietitian_slider2.jpg\",\"http://shop.example/appImages/" +
                    "dietitian/Dietitian_slider3.jpg\",\"http://shop.example/appImages/dietitian/" +
                    "Dietitian_slider4.jpg\"],\"durations\": [{\"type\":\"1 week\",\"sessions\"" +
                    ": [{\"id\":\"73\",\"type\":\"1 session\",\"price\":\"300\",\"count\":\"1\" }, " +
                    "{\"id\":\"58\",\"type\":\"2 sessions\",\"price\":\"600\",\"count\":\"2\" }] }, " +
                    "{\"type\":\"2 weeks\",\"sessions\": [{\"id\":\"59\",\"type\":\"4 sessions\",\"" +
                    "price\":\"1000\",\"count\":\"4\" }] }, {\"type\":\"4 weeks\",\"sessions\": [{\"" +
                    "id\":\"60\",\"type\":\"8 sessions\",\"price\":\"1900\",\"count\":\"8\" }] }, {\"" +
                    "type\":\"8 weeks\",\"sessions\": [{\"id\":\"61\",\"type\":\"16 sessions\",\"price\":\"3500\",\"count\":\"16\" }] }] }, {\"id\":\"14\",\"name\":\"Beauty\",\"description\":\"Diet for magical beauty\",\"bookingAmount\":\"300\",\"goals\": [\" Skin glow\",\"Anti aging foods\",\"Pimples\",\"Hair fall\",\"Hair growth\",\"Grey hair\"],\"bannerImages\": [\"http://shop.example/appImages/dietitian/Dietitian_slider2.jpg\",\"http://shop.example/appImages/dietitian/Dietitian_slider3.jpg\",\"http://shop.example/appImages/dietitian/Dietitian_slider4.jpg\"],\"durations\": [{\"type\":\"1 week\",\"sessions\": [{\"id\":\"75\",\"type\":\"1 session\",\"price\":\"300\",\"count\":\"1\" }, {\"id\":\"50\",\"type\":\"2 sessions\",\"price\":\"500\",\"count\":\"2\" }] }, {\"type\":\"2 weeks\",\"sessions\": [{\"id\":\"51\",\"type\":\"4 sessions\",\"price\":\"900\",\"count\":\"4\" }] }, {\"type\":\"4 weeks\",\"sessions\": [{\"id\":\"52\",\"type\":\"8 sessions\",\"price\":\"1700\",\"count\":\"8\" }] }, {\"type\":\"8 weeks\",\"sessions\": [{\"id\":\"53\",\"type\":\"16 sessions\",\"price\":\"3200\",\"count\":\"16\" }] }] }, {\"id\":\"15\",\"name\":\"Kids\",\"description\":\"Diet for growing kids\",\"bookingAmount\":\"300\",\"goals\": [\"Childhood obesity\",\"Weaning\",\"School lunch menu plan\"],\"bannerImages\": [\"http://shop.example/appImages/dietitian/Dietitian_slider2.jpg\",\"http://shop.example/appImages/dietitian/Dietitian_slider3.jpg\",\"http://shop.example/appImages/dietitian/Dietitian_slider4.jpg\"],\"durations\": [{\"type\":\"1 week\",\"sessions\": [{\"id\":\"74\",\"type\":\"1 session\",\"price\":\"300\",\"count\":\"1\" }, {\"id\":\"62\",\"type\":\"2 sessions\",\"price\":\"500\",\"count\":\"2\" }] }, {\"type\":\"2 weeks\",\"sessions\": [{\"id\":\"63\",\"type\":\"4 sessions\",\"price\":\"900\",\"count\":\"4\" }] }, {\"type\":\"4 weeks\",\"sessions\": [{\"id\":\"64\",\"type\":\"8 sessions\",\"price\":\"1700\",\"count\":\"8\" }] }, {\"type\":\"8 weeks\",\"sessions\": [{\"id\":\"65\",\"type\":\"16 sessions\",\"price\":\"3200\",\"count\":\"16\" }] }] }] }],\"cityList\":[\"Delhi\",\"Bengaluru\",\"Noida\",\"Gurgaon\",\"Hyderabad\",\"Faridabad\",\"Ghaziabad\",\"Kolkata\"],\"GenericCityList\":[\"Delhi\"],\"MedicineHomeNote\":\"Hurrah! Now, we are available 24x7\",\"MedicineHomeNoteImage\":\"http://cdn-app.shop.example/appImages/lorry.png\",\"GenericHomeNote\":\"Currently available in Delhi\",\"GenericHomeNoteImage\":\"http://cdn-app.shop.example/appImages/lorry.png\", \"MinDeliveryAmount\":350, \"DeliveryCharges\":50}";
            JSONObject json = new JSONObject(constants);

            // Example: on a first run both values report 0, so 350 and 50 are stored. If a server
            // save already stored 400 as the minimum amount, that 400 is kept and only a
            // still-zero charge is filled in.
            if(IxteNixUtils.getFreeDeliveryAmount(Splash.this)==0)
                editor.putFloat("FREE_DEL_AMT", (float)json.getDouble("MinDeliveryAmount"));
            if(IxteNixUtils.getDeliveryCharges(Splash.this)==0)
                editor.putFloat("DEL_CHARGES", (float)json.getDouble("DeliveryCharges"));

            // A parse failure in the built-in string throws before this line, so neither fallback
            // is stored.
            editor.commit();
        } catch (Exception e) {
            Log.e("COG", "Exception while parse the constant data on Splash at: " + e.getMessage());
        }
    }

    /**
     * Sets the view's minimum size to the full display size in pixels, for example 1080 by 1920,
     * and then plays the raw resource that the URI addresses by its numeric id.
     */
    private void startVideo() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mDisplayHeight = displayMetrics.heightPixels;
        int mDisplayWidth = displayMetrics.widthPixels;
        videoView.setMinimumWidth(mDisplayWidth);
        videoView.setMinimumHeight(mDisplayHeight);

        //Video is to be placed in res/raw
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video);
        // Requires videoView to be assigned first, which initSession does just before calling this
        // method.
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        videoView.start();
        videoView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens Home and closes the splash only when a nonzero CONSTANT_VERSION is stored. With 0 it
     * does nothing and the splash stays open, so it can safely be called again later.
     */
    final void navigateToHome() {
        // Go-ahead to Home Screen only if constants are available
        if(prefs.getInt("CONSTANT_VERSION", 0) !=0){
            Intent intent = new Intent(Splash.this, Home.class);
            // The no-animation flag on entry is paired with overridePendingTransition(0, 0) in
            // finishSplash, so the switch from splash to Home shows no transition in either
            // direction.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finishSplash();
        }
    }

    private void finishSplash() {
        // overridePendingTransition must follow finish so that it replaces this activity's exit
        // animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Back presses are ignored, so the splash closes only through navigateToHome.
     */
    @Override
    public void onBackPressed() {
        //Disable suspend on Back button press
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        // Runtime permissions exist only from API 23. On older versions they are granted at
        // install, so initSession runs right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<String>();

            // READ_PHONE_STATE is added first, so when it is missing it becomes index 0 of the
            // request and of the grant results.
            if (checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);

            if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

            if (checkCallingOrSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.READ_SMS);

            if (checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.READ_CONTACTS);

            // The request code 24 is matched in onRequestPermissionsResult, which then decides
            // whether to call initSession. Nothing is initialised until that callback arrives.
            if(permissionsNeeded.size()>0)
                ActivityCompat.requestPermissions(Splash.this, permissionsNeeded.toArray(new String[0]), 24);
            else
                initSession();
        } else {
            initSession();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 24: {
                // && binds before ||, and READ_PHONE_STATE is index 0 whenever it was requested.
                // So this passes exactly when that permission ends up granted. Example: phone
                // state was already granted and the user denies storage and location, yet
                // initSession still runs. If phone state was requested and denied, or the dialog
                // was cancelled with empty results, the toast is shown.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || (checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                    initSession();
                } else {
                    // initSession is not called on this path, so there is no video, no constants
                    // request and no navigation, and the splash simply stays open.
                    Toast.makeText(this,R.string.error_permissions, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
