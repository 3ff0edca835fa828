/*
 * Loads one medicine's details from the server for a detail screen and fills that screen's tabs.
 * The medicine id given to execute and the selected city are posted as "GetMedicineDetails", and
 * the reply, of the form true|json or false|errorCode, is parsed on the main thread. On success it
 * creates the screen's Medicine if the screen has none yet and shows it. When that Medicine
 * reports extra details, it builds salt names, FAQs, per-salt details and substitutes and hands
 * them to a pager adapter linked to the sliding tab strip. The screen's medicine and trigger
 * fields are read and written here.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.android.utilities.SlidingTabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API request task to get medicine detail
 */
class MedicineDetailLoader extends AsyncTask<String, Void, String> {

    /**
     * Created in onPreExecute, which AsyncTask runs before onPostExecute, so it is set by the time
     * the reply is handled.
     */
    private ProgressDialog progressDialog;

    /**
     * Package-visible so DetailTabColorizer can reach the screen's resources through this loader.
     */
    final BuyMedicineSearchSubItemDetail detailActivity;

    MedicineDetailLoader(BuyMedicineSearchSubItemDetail detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    protected void onPreExecute() {
        // Show progress dialog
        progressDialog = new ProgressDialog(detailActivity);
        progressDialog.setMessage(detailActivity.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... payload) {
        String result = null;
        // The id is read before the try, so execute must be given at least one argument or this
        // throws outside the catch.
        String medicineId = payload[0];
        try {
            JSONObject postData = new JSONObject();
            postData.put("medId", medicineId);
            postData.put("city", IxteNixUtils.getSelectedCity(detailActivity));
            // Any failure while building or sending leaves result null, which onPostExecute
            // reports as missing internet.
            result = ApiClient.postRequest("GetMedicineDetails", postData.toString(), detailActivity);
        } catch (Exception e) {
            Log.e("COG", "Exception during create json to get medicine detail on BuyMedicineSearchSubItemDetail page at: " + e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // Dismissed before the reply is inspected, so every outcome below, including an exception,
        // ends with the spinner gone.
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }
        if (result != null) {
            try {
                if (result.startsWith("true")) {
                    // Limit 2 keeps '|' characters inside the JSON whole, e.g. 'true|{"a":"x|y"}'
                    // splits into 'true' and '{"a":"x|y"}'.
                    String[] partsResult = result.split("\\|", 2);

                    /* partsResult[0] = true/false (Request Status)
                       partsResult[1] = the result from the server side (If the previous value is true)
                                        The error code (If the previous vaule is false)
                       */

                    JSONObject medicineObj = new JSONObject(partsResult[1]);
                    // An existing Medicine on the screen is kept and not shown again, while the
                    // salts and substitutes below still come from this reply. Quantity is passed
                    // as 0.
                    if (detailActivity.medicine == null) {
                        detailActivity.medicine = new Medicine(
                                medicineObj.getString("id"),
                                medicineObj.getString("name"),
                                IxteNixUtils.getFormCategory(medicineObj.getString("medType")),
                                medicineObj.getString("form"),
                                medicineObj.getBoolean("isPresReq"),
                                0,
                                medicineObj.getString("manufacturer"),
                                (float)medicineObj.getDouble("price"),
                                (float)medicineObj.getDouble("discountedPrice"),
                                medicineObj.getString("size"),
                                medicineObj.getString("description"),
                                medicineObj.getBoolean("ifDetails"),
                                medicineObj.getString("Banned")
                        );

                        // Show medicine details on UI
                        detailActivity.showMedicineDetails();
                    }

                    // Show more details if medicine is a prescription required medicine
                    if (detailActivity.medicine.hasDetails()) {
                        // Init salts (and there faqs and details)
                        List<String> saltNames = new ArrayList<>();
                        // Each FAQ entry pairs a salt name with its FAQ text, in the same order as
                        // saltNames.
                        List<String[]> saltFaqs = new ArrayList<>();
                        // LinkedHashMap keeps salts in reply order; a repeated salt name replaces
                        // the earlier details list, while saltNames and saltFaqs keep both
                        // entries.
                        Map<String, List<String[]>> saltDetails = new LinkedHashMap<>();
                        JSONArray saltsArray = medicineObj.getJSONArray("salts");
                        for (int i = 0; i < saltsArray.length(); i++) {
                            JSONObject saltObj = saltsArray.getJSONObject(i);
                            String saltName = saltObj.getString("name");
                            String faqs = saltObj.getString("faqs");
                            saltNames.add(saltName);
                            saltFaqs.add(new String[] {saltName, faqs});

                            // Parse details
                            JSONArray detailsArray = saltObj.getJSONArray("details");
                            List<String[]> detailsList = new ArrayList<>();
                            for (int j = 0; j < detailsArray.length(); j++) {
                                // Each detail is an array whose first element is the heading and
                                // whose second is converted to HTML. Extra elements are ignored,
                                // and a shorter array throws, which the outer catch logs, leaving
                                // the tabs unset.
                                JSONArray arr = detailsArray.getJSONArray(j);
                                detailsList.add(new String[]{arr.get(0).toString(), IxteNixUtils.convertListToHtml(arr.get(1).toString())});
                            }

                            saltDetails.put(saltName, detailsList);
                        }

                        // Parse substitutes
                        JSONArray substitutesArray = medicineObj.getJSONArray("substitutes");
                        List<Medicine> meds = new ArrayList<>();
                        List<Generic> gens = new ArrayList<>();
                        for (int i = 0; i < substitutesArray.length(); i++) {
                            JSONObject substituteObj = substitutesArray.getJSONObject(i);
                            // Substitutes whose productType is neither Medicine nor Generic are
                            // skipped.
                            if (substituteObj.getString("productType").equals("Medicine")) {
                                meds.add(new Medicine(
                                        substituteObj.getString("id"),
                                        substituteObj.getString("name"),
                                        IxteNixUtils.getFormCategory(substituteObj.getString("medType")),
                                        substituteObj.getString("form"),
                                        substituteObj.getBoolean("isPresReq"),
                                        0,
                                        substituteObj.getString("manufacturer"),
                                        (float)substituteObj.getDouble("price"),
                                        (float)substituteObj.getDouble("discountedPrice"),
                                        substituteObj.getString("size"),
                                        substituteObj.getString("description"),
                                        substituteObj.getBoolean("ifDetails"),
                                        substituteObj.getString("Banned")
                                ));
                            } else if (substituteObj.getString("productType").equals("Generic")) {
                                // Generic substitutes also carry quantity 0.
                                gens.add(new Generic(
                                        substituteObj.getString("id"),
                                        substituteObj.getString("name"),
                                        substituteObj.getString("packForm"),
                                        substituteObj.getString("drugForm"),
                                        substituteObj.getString("packSize"),
                                        substituteObj.getString("manufacturer"),
                                        (float)substituteObj.getDouble("price"),
                                        (float)substituteObj.getDouble("discountedPrice"),
                                        substituteObj.getBoolean("isPresReq"),
                                        substituteObj.getBoolean("ifDetails"),
                                        0,
                                        substituteObj.getString("Banned")
                                ));
                            }
                        }

                        // Init slider tab names array
                        List<String> tabs = new ArrayList<>();
                        // Tabs get three names only for these three trigger values. The first two
                        // give salts, FAQ, substitutes, and the third puts substitutes first; for
                        // any other value the list stays empty.
                        if (detailActivity.trigger == 16777217) {
                            tabs.add(detailActivity.getString(R.string.salts));
                            tabs.add(detailActivity.getString(R.string.faq));
                            tabs.add(detailActivity.getString(R.string.substitutes));
                        } else if (detailActivity.trigger == 16777218) {
                            tabs.add(detailActivity.getString(R.string.salts));
                            tabs.add(detailActivity.getString(R.string.faq));
                            tabs.add(detailActivity.getString(R.string.substitutes));
                        } else if (detailActivity.trigger == 16777221) {
                            tabs.add(detailActivity.getString(R.string.substitutes));
                            tabs.add(detailActivity.getString(R.string.salts));
                            tabs.add(detailActivity.getString(R.string.faq));
                        }

                        // Init and add detail view in tabs view pager
                        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) detailActivity.findViewById(R.id.sliding_tabs);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        detailActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // Each tab gets an equal share of the screen width, e.g. 1080 px across
                        // three tabs gives 360 px per tab; the division requires a non-empty tabs
                        // list.
                        slidingTabLayout.setTextWidth(displayMetrics.widthPixels / tabs.size());
                        slidingTabLayout.setTextColor(detailActivity.getResources().getColor(R.color.gray_text));
                        slidingTabLayout.setTabPadding(5, 16, 5, 16);
                        // The colorizer receives this loader and reaches the screen through its
                        // detailActivity field.
                        slidingTabLayout.setCustomTabColorizer(new DetailTabColorizer(this));

                        // Set view pager
                        ViewPager viewPager = (ViewPager) detailActivity.findViewById(R.id.viewpager);
                        // The same trigger and tab list used to choose the tab names above are
                        // passed to the adapter.
                        viewPager.setAdapter(new com.ixtenix.android.adapter.MedicineDetailPagerAdapter
                                (detailActivity, detailActivity.trigger, tabs, saltNames, saltDetails, saltFaqs, meds, gens));

                        // The strip is linked only after the pager has its adapter.
                        slidingTabLayout.setViewPager(viewPager);

                        // Show separators
                        detailActivity.findViewById(R.id.sep_view_1).setVisibility(View.VISIBLE);
                        // Separators appear only when the detail tabs were built.
                        detailActivity.findViewById(R.id.sep_view_2).setVisibility(View.VISIBLE);
                    }

                } else {
                    // An error reply is false|errorCode; without a '|', partsResult[1] throws and
                    // the catch below logs it.
                    String[] partsResult = result.split("\\|", 2);

                    // Get Error
                    String errorCode = partsResult[1];
                    IxteNixUtils.handleErrorCode(detailActivity, errorCode);
                }
            } catch (Exception e) {
                // A parsing failure stops handling at that point, so any UI already updated above
                // stays as is.
                Log.e("COG", "Exception during get medicine detail on BuyMedicineSearchSubItemDetail page at: " + e.getMessage());
            }

        } else {
            // Provide feedback to user
            Toast.makeText(detailActivity, detailActivity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
