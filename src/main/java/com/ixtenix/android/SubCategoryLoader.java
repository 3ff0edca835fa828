/*
 * Fetches the sub categories of home.productType while a spinner blocks ProductHome. It then adds
 * each name to home.subCategories, builds the pages, selects the tab for home.subCategory and
 * binds home.tabLayout to the view pager. Error replies go to IxteNixUtils.handleErrorCode, parse
 * failures are only logged, and a null reply just closes the spinner.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.util.Log;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubCategoryLoader extends AsyncTask<Void, Void, String> {
    final ProductHome home;
    private ProgressDialog progressDialog;

    SubCategoryLoader(ProductHome home) {
        this.home = home;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(home);
        progressDialog.setMessage(home.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        /** Create json string from the product type */
        JSONObject json = new JSONObject();
        try {
            json.put("productType", home.productType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "GetProductSubCategories";
        return ApiClient.postRequest(url, json.toString(), home);
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }
        if (result != null) {
            try {
                /** If service didn't return any error */
                if (result.startsWith("true")) {
                    String productList = result.split("\\|", 2)[1];

                    /** Create array object from json */
                    JSONArray pListArr = new JSONArray(productList);
                    // Defaults to the first tab when no name matches; if several match, the last
                    // one wins, so ["A","B","A"] with subCategory "A" selects index 2.
                    int selectedTab = 0;
                    /** Collect the sub categories and find the one to select */
                    for (int i = 0; i < pListArr.length(); i++) {
                        JSONObject poj = pListArr.getJSONObject(i);
                        String subCat = poj.getString("subCategory");
                        // Names are added to whatever home.subCategories already holds, in reply
                        // order.
                        home.subCategories.add(subCat);
                        // A null home.subCategory throws here, which stops the loop and is only
                        // logged.
                        if(home.subCategory.equals(subCat)) {
                            selectedTab = i;
                        }
                    }
                    if(home.viewPager != null) {
                        home.setupPages();
                        // The tab is selected after setupPages, so the index refers to the pages
                        // just built.
                        home.viewPager.setCurrentItem(selectedTab);
                    }
                    home.tabLayout = (TabLayout) home.findViewById(R.id.tabs);
                    // setupWithViewPager builds the tabs from the pager adapter's page titles.
                    home.tabLayout.setupWithViewPager(home.viewPager);

                } else {
                    // Replies not starting with "true" carry their error code after the first
                    // pipe.
                    String errorCode = result.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(home, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG",
                        "Exception during parsing the result of product list at: "
                                + e.getMessage());
            }
        }
    }
}
