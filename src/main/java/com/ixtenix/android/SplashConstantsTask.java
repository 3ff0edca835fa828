/*
 * Fetches app constants for the splash screen in the background, stores them or falls back to
 * stored or built-in ones, and decides when the splash may move on to the home screen.
 * Splash.isPaused marks this task's work as done: the constructor clears it and handleResponse
 * sets it. It is cleared again while a product list load runs, after which SplashReadyCallback
 * sets it. navigateToHome is called here, or from SplashReadyCallback, only when isPaused and
 * isFinished are both true.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.async.ProductListTask;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

class SplashConstantsTask extends AsyncTask {
    final Splash splash;
    private String requestType;
    private String requestJson;

    public SplashConstantsTask(Splash activity, String action, String requestJson) {
        splash = activity;
        // Cleared at construction so navigation waits until this task's reply has been handled.
        splash.isPaused = false;
        requestType = action;
        this.requestJson = requestJson;
    }

    /**
     * The params are ignored because the request type and body come from the constructor. A
     * cancelled task or any exception yields null, which handleResponse treats as no connection.
     */
    protected String fetchResponse(String... params) {
        String response = null;
        try {
            response = ApiClient.postRequest(requestType, requestJson, splash);
            if (isCancelled()) {
                response = null;
            }
        } catch (Exception e) {
            Log.e("COG", "Exception during create connection at: " + e.getMessage());
        }
        return response;
    }

    protected void handleResponse(String response) {
        // Set before any parsing, so every path, including a parse failure, still reaches the
        // navigation check at the end of this method.
        splash.isPaused = true;
        if (response != null) {
            try {
                // Response format: "<status>|<payload>"
                if (response.contains("true")) {
                    JSONObject payload = new JSONObject(response.split("\\|", 2)[1]);
                    if (requestType.equals("GetConstants")) {
                        // A newer server version replaces the stored constants. CONSTANT_VERSION
                        // defaults to 0, so the first run saves any version above 0. For example,
                        // with stored version 3, server version 4 is saved, while server version 3
                        // calls cacheDefaultConstants instead.
                        if (payload.getInt("constVer") > splash.prefs.getInt("CONSTANT_VERSION", 0)) {
                            splash.saveConstants(payload);
                        } else {
                            splash.cacheDefaultConstants();
                        }
                        // With a city chosen, the splash waits for the product list: isPaused is
                        // cleared again so the final check does not navigate, and
                        // SplashReadyCallback navigates once the list reports back. Without a
                        // city, no list load starts.
                        if (IxteNixUtils.getSelectedCity(splash) != null) {
                            splash.isPaused = false;
                            new ProductListTask(splash, false, new SplashReadyCallback(this)).execute(new Void[0]);
                        }
                    }
                } else {
                    // Failed replies pass their second '|'-separated field to the shared error
                    // handler; a reply without '|' throws and is only logged.
                    IxteNixUtils.handleErrorCode(splash, response.split("\\|")[1]);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception while fetch constant data on Splash at: " + e.getMessage());
            }
        } else {
            Toast.makeText(splash, splash.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
            // With no stored constants version, the built-in set below is saved; otherwise
            // cacheDefaultConstants is called.
            if (splash.prefs.getInt("CONSTANT_VERSION", 0) == 0) {
                // No constants cached yet: fall back to the built-in set
                try {
                    // The built-in object holds constVer, diet plan packages with their goals,
                    // durations and session prices, the city lists, home notes, a minimum delivery
                    // amount and delivery charges. A parse or save failure is only logged.
                    splash.saveConstants(new JSONObject("{\"constVer\":\"1\",\"dietPlan\":[{\"id\":\"6\",\"name\":\"Dietitian\",\"bannerImage\":\"http://diet-portal.example/appImages/dietitian/Dietitian_home.jpg\",\"subPackages\":[{\"id\":\"10\",\"name\":\"Weight Management\",\"description\":\"Diet to loose extra fat\",\"bookingAmount\":\"300\",\"goals\":[\"Weight loss\",\"Fat loss\",\"Tummy fat loss\",\"Weight gain\",\"Detox diet\",\"Balanced diet\"],\"bannerImages\":[\"http://diet-portal.example/appImages/dietitian/Dietitian_slider2.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider3.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider4.jpg\"],\"durations\":[{\"type\":\"1 week\",\"sessions\":[{\"id\":\"70\",\"type\":\"1 session\",\"price\":\"300\",\"count\":\"1\"},{\"id\":\"46\",\"type\":\"2 sessions\",\"price\":\"500\",\"count\":\"2\"}]},{\"type\":\"2 weeks\",\"sessions\":[{\"id\":\"47\",\"type\":\"4 sessions\",\"price\":\"900\",\"count\":\"4\"}]},{\"type\":\"4 weeks\",\"sessions\":[{\"id\":\"48\",\"type\":\"8 sessions\",\"price\":\"1700\",\"count\":\"8\"}]},{\"type\":\"8 weeks\",\"sessions\":[{\"id\":\"49\",\"type\":\"16 sessions\",\"price\":\"3200\",\"count\":\"16\"}]}]},{\"id\":\"11\",\"name\":\"Therapy\",\"description\":\"Diet for illness and injury\",\"bookingAmount\":\"300\",\"goals\":[\"Diabetes\",\"Healthy heart\",\"Hypertension (DASH)\",\"Gout\",\"Kidney renal stones\",\"Thyroid\",\"Arthiritis\",\"Cancer\",\"Liver\",\"Lactose free\",\"Osteoporosis\",\"Infective hepatitis\"],\"bannerImages\":[\"http://diet-portal.example/appImages/dietitian/Dietitian_slider2.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider3.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider4.jpg\"],\"durations\": [{\"type\":\"1 week\",\"sessions\": [{\"id\":\"71\",\"type\":\"1 session\",\"price\":\"300\",\"count\":\"1\" }, {\"id\":\"54\",\"type\":\"2 sessions\",\"price\":\"600\",\"count\":\"2\" }] }, {\"type\":\"2 weeks\",\"sessions\": [{\"id\":\"55\",\"type\":\"4 sessions\",\"price\":\"1000\",\"count\":\"4\" }] }, {\"type\":\"4 weeks\",\"sessions\": [{\"id\":\"56\",\"type\":\"8 sessions\",\"price\":\"1900\",\"count\":\"8\" }] }, {\"type\":\"8 weeks\",\"sessions\": [{\"id\":\"57\",\"type\":\"16 sessions\",\"price\":\"3500\",\"count\":\"16\" }] }] }, {\"id\":\"12\",\"name\":\"Occasion\",\"description\":\"Diet to Look your best\",\"bookingAmount\":\"300\",\"goals\": [\"Bridal weight loss\",\"Look special\",\"Fit in a dress\"],\"bannerImages\": [\"http://diet-portal.example/appImages/dietitian/Dietitian_slider2.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider3.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider4.jpg\"],\"durations\": [{\"type\":\"1 week\",\"sessions\": [{\"id\":\"72\",\"type\":\"1 session\",\"price\":\"300\",\"count\":\"1\" },{\"id\":\"66\",\"type\":\"2 sessions\",\"price\":\"500\",\"count\":\"2\" }] }, {\"type\":\"2 weeks\",\"sessions\": [{\"id\":\"67\",\"type\":\"4 sessions\",\"price\":\"900\",\"count\":\"4\" }] }, {\"type\":\"4 weeks\",\"sessions\": [{\"id\":\"68\",\"type\":\"8 sessions\",\"price\":\"1700\",\"count\":\"8\" }] }, {\"type\":\"8 weeks\",\"sessions\": [{\"id\":\"69\",\"type\":\"16 sessions\",\"price\":\"3200\",\"count\":\"16\" }] }] }, {\"id\":\"13\",\"name\":\"Pregnancy\",\"description\":\"Diet during and after pregnancy\",\"bookingAmount\":\"300\",\"goals\": [\"Pregnancy\",\"Lactation\",\"Weight loss after pregnacy\"],\"bannerImages\": [\"http://diet-portal.example/appImages/dietitian/Dietitian_slider2.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider3.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider4.jpg\"],\"durations\": [{\"type\":\"1 week\",\"sessions\": [{\"id\":\"73\",\"type\":\"1 session\",\"price\":\"300\",\"count\":\"1\" }, {\"id\":\"58\",\"type\":\"2 sessions\",\"price\":\"600\",\"count\":\"2\" }] }, {\"type\":\"2 weeks\",\"sessions\": [{\"id\":\"59\",\"type\":\"4 sessions\",\"price\":\"1000\",\"count\":\"4\" }] }, {\"type\":\"4 weeks\",\"sessions\": [{\"id\":\"60\",\"type\":\"8 sessions\",\"price\":\"1900\",\"count\":\"8\" }] }, {\"type\":\"8 weeks\",\"sessions\": [{\"id\":\"61\",\"type\":\"16 sessions\",\"price\":\"3500\",\"count\":\"16\" }] }] }, {\"id\":\"14\",\"name\":\"Beauty\",\"description\":\"Diet for magical beauty\",\"bookingAmount\":\"300\",\"goals\": [\" Skin glow\",\"Anti aging foods\",\"Pimples\",\"Hair fall\",\"Hair growth\",\"Grey hair\"],\"bannerImages\": [\"http://diet-portal.example/appImages/dietitian/Dietitian_slider2.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider3.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider4.jpg\"],\"durations\": [{\"type\":\"1 week\",\"sessions\": [{\"id\":\"75\",\"type\":\"1 session\",\"price\":\"300\",\"count\":\"1\" }, {\"id\":\"50\",\"type\":\"2 sessions\",\"price\":\"500\",\"count\":\"2\" }] }, {\"type\":\"2 weeks\",\"sessions\": [{\"id\":\"51\",\"type\":\"4 sessions\",\"price\":\"900\",\"count\":\"4\" }] }, {\"type\":\"4 weeks\",\"sessions\": [{\"id\":\"52\",\"type\":\"8 sessions\",\"price\":\"1700\",\"count\":\"8\" }] }, {\"type\":\"8 weeks\",\"sessions\": [{\"id\":\"53\",\"type\":\"16 sessions\",\"price\":\"3200\",\"count\":\"16\" }] }] }, {\"id\":\"15\",\"name\":\"Kids\",\"description\":\"Diet for growing kids\",\"bookingAmount\":\"300\",\"goals\": [\"Childhood obesity\",\"Weaning\",\"School lunch menu plan\"],\"bannerImages\": [\"http://diet-portal.example/appImages/dietitian/Dietitian_slider2.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider3.jpg\",\"http://diet-portal.example/appImages/dietitian/Dietitian_slider4.jpg\"],\"durations\": [{\"type\":\"1 week\",\"sessions\": [{\"id\":\"74\",\"type\":\"1 session\",\"price\":\"300\",\"count\":\"1\" }, {\"id\":\"62\",\"type\":\"2 sessions\",\"price\":\"500\",\"count\":\"2\" }] }, {\"type\":\"2 weeks\",\"sessions\": [{\"id\":\"63\",\"type\":\"4 sessions\",\"price\":\"900\",\"count\":\"4\" }] }, {\"type\":\"4 weeks\",\"sessions\": [{\"id\":\"64\",\"type\":\"8 sessions\",\"price\":\"1700\",\"count\":\"8\" }] }, {\"type\":\"8 weeks\",\"sessions\": [{\"id\":\"65\",\"type\":\"16 sessions\",\"price\":\"3200\",\"count\":\"16\" }] }] }] }],\"cityList\":[\"Delhi\",\"Bengaluru\",\"Noida\",\"Gurgaon\",\"Hyderabad\",\"Faridabad\",\"Ghaziabad\",\"Kolkata\"],\"GenericCityList\":[\"Delhi\"],\"MedicineHomeNote\":\"Hurrah! Now, we are available 24x7\",\"MedicineHomeNoteImage\":\"http://cdn.diet-portal.example/appImages/lorry.png\",\"GenericHomeNote\":\"Currently available in Delhi\",\"GenericHomeNoteImage\":\"http://cdn.diet-portal.example/appImages/lorry.png\", \"MinDeliveryAmount\":350, \"DeliveryCharges\":50}"));
                } catch (Exception e) {
                    Log.e("COG", "Exception while parse the static constant data on Splash screen at: " + e.getMessage());
                }
            } else {
                splash.cacheDefaultConstants();
            }
        }
        // Also reached after a failed or missing reply, so the splash can still move on.
        if (splash.isFinished && splash.isPaused) {
            splash.navigateToHome();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Copying into String[] throws ArrayStoreException for non-String arguments; the copied
        // values are not used.
        return fetchResponse(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }
}
