/*
 * Fetches a generic medicine's details from the server off the main thread and fills the
 * GenericMedDetail activity with them. onPreExecute shows a blocking spinner, doInBackground posts
 * the medicine id and selected city, and onPostExecute dismisses the spinner and parses the reply.
 * On success the reply supplies the generic itself, its salt-based detail sections and its
 * substitutes. The generic is built only when the activity has none yet, and the tab pager is
 * built only when that generic reports it has details. Any parsing failure is logged and leaves
 * the screen as far as it got.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.adapter.MedicineDetailPagerAdapter;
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

class GenericMedDetailLoader extends AsyncTask<String, Void, String> {
    /**
     * Activity that supplies the context for the request, the strings and resources used, and the
     * views filled from the reply.
     */
    final GenericMedDetail detail;
    /**
     * Created in onPreExecute and read in showDetail, so showDetail relies on onPreExecute having
     * run first.
     */
    private ProgressDialog progressDialog;

    GenericMedDetailLoader(GenericMedDetail parent) {
        detail = parent;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(detail);
        progressDialog.setMessage(detail.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancellable, so the user cannot close it while waiting; within this class only
        // showDetail closes it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

    }

    @Override
    protected String doInBackground(String... genericIds) {
        // Runs on a worker thread; the returned string is handed to onPostExecute on the main
        // thread.
        return requestDetail(genericIds);
    }

    /**
     * Only the first id is sent and any others are ignored. Returns the raw server reply, or null
     * if building or posting the request throws, which includes being called with no ids at all.
     */
    protected String requestDetail(String... genericIds) {
        String result = null;

        // get the details from server
        try {
            JSONObject json = new JSONObject();
            json.put("medId", genericIds[0]);
            json.put("city", IxteNixUtils.getSelectedCity(detail));
            String reqString = json.toString();
            // The reply is expected in the pipe-separated form that showDetail parses.
            result = ApiClient.postRequest("GetGenericMedicineDetails", reqString, detail);
        } catch (Exception e) {
            Log.e("MedStore", "Exception during create json to get generic medicine detail on " +
                    "GenericMedDetail page at: " + e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        showDetail(result);
    }

    protected void showDetail(String result) {

        // Dismissed before any parsing, so the spinner goes away on success, on a server error and
        // on a parsing failure alike.
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }

        if (result != null) {
            try {
                // On success the JSON is all the text after the first '|'; otherwise that text is
                // an error code.
                if (result.startsWith("true")) {
                    // parse the response
                    String jsonString = result.split("\\|", 2)[1];
                    // The split limit of 2 keeps pipes inside the JSON intact:
                    // "true|{\"n\":\"a|b\"}" yields the whole object text as the second piece.
                    JSONObject json = new JSONObject(jsonString);

                    // populate generic data
                    {
                        // An already-set generic is kept as is and populateViews is not called
                        // again. A missing key makes getString or getDouble throw, which ends the
                        // whole display at the catch below. Both prices are narrowed from double
                        // to float.
                        if (detail.generic == null) {
                            detail.generic = new Generic(
                                    json.getString("id"),
                                    json.getString("name"),
                                    json.getString("packForm"),
                                    json.getString("drugForm"),
                                    json.getString("packSize"),
                                    json.getString("manufacturer"),
                                    (float) json.getDouble("price"),
                                    (float) json.getDouble("discountedPrice"),
                                    json.getBoolean("isPresReq"),
                                    json.getBoolean("ifDetails"),
                                    0,
                                    json.getString("Banned")
                            );
                            // populate standard generic details
                            detail.populateViews();
                        }
                    }

                    // detail.generic is non-null here, either set before this task ran or just
                    // above. Without details no tabs are built and the separators keep their
                    // current visibility.
                    if (detail.generic.hasDetails()) {


                        // categories keeps salt names in reply order for the salts tab.
                        List<String> categories = new ArrayList<String>();
                        // Each entry pairs a salt name with its FAQ text.
                        List<String[]> faqCategories = new ArrayList<String[]>();
                        // LinkedHashMap keeps salts in reply order; two salts with the same name
                        // leave two category entries but only the later one's detail rows in the
                        // map.
                        Map<String, List<String[]>> usp = new LinkedHashMap<String, List<String[]>>();

                        // build the dynamic detail section from salts
                        JSONArray salts = json.getJSONArray("salts");
                        // Each salt adds exactly one category, one FAQ pair and one map entry.
                        for (int i = 0; i < salts.length(); i++) {
                            JSONObject saltJson = salts.getJSONObject(i);
                            String category = saltJson.getString("name");
                            String faq = saltJson.getString("faqs");
                            categories.add(category);
                            faqCategories.add(new String[] {category, faq});

                            JSONArray detailJson = saltJson.getJSONArray("details");
                            List<String[]> details = new ArrayList<String[]>();
                            for (int j = 0; j < detailJson.length(); j++) {
                                // Each detail row is a JSON array: element 0 becomes the label
                                // text and element 1 is converted to HTML. A row with fewer than
                                // two elements throws and stops parsing.
                                JSONArray saltDetailRowJson = detailJson.getJSONArray(j);
                                details.add(new String[]{
                                        saltDetailRowJson.get(0).toString(),
                                        IxteNixUtils.convertListToHtml(saltDetailRowJson.get(1).toString())
                                });
                            }
                            usp.put(category, details);
                        }


                        // substitutes
                        JSONArray subsJson = json.getJSONArray("substitutes");
                        List<Medicine> medicineSubs = new ArrayList<Medicine>();
                        List<Generic> genericSubs = new ArrayList<Generic>();
                        for (int i = 0; i < subsJson.length(); i++) {
                            JSONObject sub = subsJson.getJSONObject(i);
                            // Substitutes are split by productType. "Medicine" and "Generic"
                            // entries go to separate lists with their own field sets, and any
                            // other type is skipped without error.
                            if (sub.getString("productType").equals("Medicine")) {
                                medicineSubs.add(new Medicine(
                                                sub.getString("id"),
                                                sub.getString("name"),
                                                IxteNixUtils.getFormCategory(sub.getString("medType")),
                                                sub.getString("form"),
                                                sub.getBoolean("isPresReq"),
                                                0,
                                                sub.getString("manufacturer"),
                                                (float) sub.getDouble("price"),
                                                (float) sub.getDouble("discountedPrice"),
                                                sub.getString("size"),
                                                sub.getString("description"),
                                                sub.getBoolean("ifDetails"),
                                                sub.getString("Banned")
                                        )
                                );
                            } else if (sub.getString("productType").equals("Generic")) {
                                genericSubs.add(new Generic(
                                        sub.getString("id"),
                                        sub.getString("name"),
                                        sub.getString("packForm"),
                                        sub.getString("drugForm"),
                                        sub.getString("packSize"),
                                        sub.getString("manufacturer"),
                                        (float) sub.getDouble("price"),
                                        (float) sub.getDouble("discountedPrice"),
                                        sub.getBoolean("isPresReq"),
                                        sub.getBoolean("ifDetails"),
                                        0,
                                        sub.getString("Banned")
                                ));
                            }
                        }


                        // build the medicine detail tab views
                        List<String> fragmentTitles = new ArrayList<String>();
                        // Exactly three tabs, in the pager adapter's page order: substitutes come
                        // first for 16777221, last otherwise.
                        if (detail.trigger == 16777221) {
                            fragmentTitles.add(detail.getString(R.string.substitutes));
                        }
                        fragmentTitles.add(detail.getString(R.string.salts));
                        fragmentTitles.add(detail.getString(R.string.faq));
                        if (detail.trigger != 16777221) {
                            fragmentTitles.add(detail.getString(R.string.substitutes));
                        }

                        // set up the sliding tabs, each tab taking an equal share of the screen width
                        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) detail.findViewById(R.id.sliding_tabs);
                        DisplayMetrics metrics = new DisplayMetrics();
                        detail.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // Integer division drops the remainder: a 1000-pixel-wide screen with
                        // three titles gives 333 pixels per tab.
                        slidingTabLayout.setTextWidth(metrics.widthPixels / fragmentTitles.size());
                        slidingTabLayout.setTextColor(detail.getResources().getColor(R.color.gray_text));
                        slidingTabLayout.setTabPadding(5, 16, 5, 16);
                        // The colorizer reads its colours through this task's detail field.
                        slidingTabLayout.setCustomTabColorizer(new GenericDetailTabColorizer(this));

                        ViewPager viewPager = (ViewPager) detail.findViewById(R.id.viewpager);
                        // The titles list always has three entries, so the substitutes tab exists
                        // even when the substitutes array is empty.
                        viewPager.setAdapter(new MedicineDetailPagerAdapter(
                                detail, detail.trigger,
                                fragmentTitles, categories,
                                usp, faqCategories,
                                medicineSubs, genericSubs
                        ));
                        slidingTabLayout.setViewPager(viewPager);

                        // Both separators are shown only when the detail tabs were built.
                        detail.findViewById(R.id.sep_view_1).setVisibility(View.VISIBLE);
                        detail.findViewById(R.id.sep_view_2).setVisibility(View.VISIBLE);
                    }

                } else {
                    // handle error
                    String errorCode = result.split("\\|")[1];
                    // Without a split limit, only the text between the first and second pipe
                    // becomes the code: "err|42|more" gives "42". A reply without any pipe throws
                    // and is only logged.
                    IxteNixUtils.handleErrorCode(detail, errorCode);
                }
            } catch (Exception e) {
                Log.e("MedStore", "Exception during get generic medicine detail on " +
                        "GenericMedDetail page at: " + e.getMessage());
            }
        } else {
            // A null reply means the request could not be built or sent, and the user is told
            // there is no internet connection.
            Toast.makeText(detail, detail.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
