/*
 * Fetches one numbered page of products for the fragment's sub category and appends it to a shared
 * products list. onPreExecute shows the progress bar, and the background step posts the city,
 * product type, sub category and page to "GetProductsBySubCategory". onPostExecute hides the bar,
 * parses the reply, overwrites the shared builder with the server's pagesLeft value, adds each
 * product and refreshes fragment.cartAdapter. The retry callback is used only when page 1 gets a
 * null reply.
 */
package com.ixtenix.android;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ProductPageLoader extends AsyncTask<String, Void, String> {
    final ProductListFragment fragment;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private List products;
    private StringBuilder builder;
    private int page;
    /**
     * Only read for page 1; later pages may be given null, as ProductListPager does.
     */
    private RetryCallback callback;

    ProductPageLoader(ProductListFragment fragment, RecyclerView recyclerView, ProgressBar progressBar, List products, StringBuilder builder, int page, RetryCallback callback) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.products = products;
        this.builder = builder;
        this.page = page;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonRes = null;
        try {
            // Without a selected city, the first entry of the stored CITY_LIST array is used. If
            // that preference is absent, the default "[]" makes getString(0) throw, the exception
            // is logged and the task returns null.
            String city = IxteNixUtils.getSelectedCity(fragment.activity);
            if (city == null) {
                SharedPreferences settings;
                settings = PreferenceManager.getDefaultSharedPreferences(fragment.activity);
                String cityArrStr = settings.getString("CITY_LIST", "[]");
                JSONArray cityList = new JSONArray(cityArrStr);
                city = cityList.getString(0);
            }
            /** Create json string from the city, product type, sub category and page */
            JSONObject json = new JSONObject();
            json.put("str", "");
            json.put("city", city);
            json.put("productType", params[0]);
            json.put("subCategory", fragment.subCategory);
            // page is sent as given; ProductListPager passes fragment.pageNumber after
            // incrementing it, so each load-more request asks for the number after the last one.
            json.put("page", page);
            String url = "GetProductsBySubCategory";
            jsonRes = ApiClient.postRequest(url, json.toString(), fragment.activity);
        } catch (Exception et) {
            Log.e("COG",
                    "Exception during create json to get product list at: "
                            + et.getMessage());
        }
        return jsonRes;
    }

    @Override
    protected void onPostExecute(String result) {
        // The bar is hidden first, so it disappears on success, error and null replies alike.
        progressBar.setVisibility(View.GONE);
        System.out.println("SUB CATEGORY RESULT ="+result);
        if (result != null) {
            try {
                /** If service didn't return any error */
                if (result.startsWith("true")) {
                    // The limit of 2 keeps any later pipes inside the JSON payload; a bare "true"
                    // throws here and is only logged.
                    String productList = result.split("\\|", 2)[1];

                    /** Create json array object */
                    JSONArray jsonArr = new JSONArray(productList);

                    // The reply is an array whose first object carries "pagesLeft" and "Products".
                    // builder is rewritten in place rather than replaced, so every holder of this
                    // StringBuilder, such as ProductListPager, sees the new value. For example, a
                    // reply with pagesLeft "0" turns builder into "0", after which
                    // ProductListPager requests no more pages.
                    builder.replace(0, builder.length(), jsonArr.getJSONObject(0).getString("pagesLeft"));
                    /** Create array object from json */
                    JSONArray pListArr = jsonArr.getJSONObject(0).getJSONArray("Products");

                    Product product;
                    /** Loop over each product from service response
                     * and fill the product object to save in the list */
                    for (int i = 0; i < pListArr.length(); i++) {
                        JSONObject poj = pListArr.getJSONObject(i);

                        // Linked products get only the list-level fields: empty images,
                        // description, key points, highlights and linked list, with the id used
                        // for both the first and the sixteenth argument.
                        JSONArray linkedObjsArr = poj.getJSONArray("LinkedObjs");
                        List<Product> linkedObjs = new ArrayList<>();
                        Product newProduct;
                        for (int j = 0; j < linkedObjsArr.length(); j++) {
                            JSONObject loj = linkedObjsArr.getJSONObject(j);
                            newProduct = new Product(loj.getString("id"),
                                    loj.getString("name"),
                                    loj.getString("brand"),
                                    loj.getString("manufacturer"),
                                    loj.getString("mainCategory"),
                                    loj.getString("subCategory"),
                                    loj.getString("subSubCategory"),
                                    loj.getString("productType"),
                                    loj.getString("packSize"),
                                    new String[]{},
                                    loj.getString("thumbImageUrl"),
                                    (float) loj.getDouble("price"),
                                    (float) loj.getDouble("discountedPrice"),
                                    0,
                                    loj.getString("Banned"),
                                    loj.getString("id"),
                                    new ArrayList(),
                                    "",
                                    new String[]{},
                                    new ArrayList<String[]>());
                            linkedObjs.add(newProduct);
                        }
                        product = new Product(poj.getString("id"),
                                poj.getString("name"),
                                poj.getString("brand"),
                                poj.getString("manufacturer"),
                                poj.getString("mainCategory"),
                                poj.getString("subCategory"),
                                poj.getString("subSubCategory"),
                                poj.getString("productType"),
                                poj.getString("packSize"),
                                new String[]{},
                                poj.getString("thumbImageUrl"),
                                (float) poj.getDouble("price"),
                                (float) poj.getDouble("discountedPrice"),
                                0,
                                poj.getString("Banned"),
                                poj.getString("id"),
                                linkedObjs,
                                "",
                                new String[]{},
                                new ArrayList<String[]>());

                        // Products are appended after those from earlier pages, so the list grows
                        // in the order the pages arrive.
                        products.add(product);
                    }
                    // The adapter is called once per page, after all of its products are added;
                    // then the list may ask for the next page.
                    fragment.cartAdapter.notifyDataSetChanged();
                    fragment.cartAdapter.resetLoading();
                } else {
                    // Error replies carry their code after the first pipe, and the list is left as
                    // it was.
                    String errorCode = result.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(fragment.activity, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG",
                        "Exception during parsing the result of product list at: "
                                + e.getMessage());
            }
        }
        else {
            // Only a null reply reaches here. For page 1 the retry view is offered, while a null
            // reply for a later page is dropped without notice; the page check also keeps the null
            // callback of later pages from being called.
            if(page == 1) {
                callback.showRetry();
            }
        }
    }
}
