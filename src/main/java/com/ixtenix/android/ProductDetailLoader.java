/*
 * Loads one product's full details for the ProductDetail screen. A spinner blocks the screen while
 * the background step posts the product id, type and selected city to "GetProductDetails".
 * onPostExecute then parses the reply into a Product with its linked products, stores it in
 * detail.product and calls detail.bindViews(). The caller passes the id and then the type as the
 * two execute arguments. Error replies go to IxteNixUtils.handleErrorCode, a null reply shows the
 * missing-internet toast, and a parse failure is only logged, leaving the screen unbound.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ProductDetailLoader extends AsyncTask<String, Void, String> {
    final ProductDetail detail;
    /**
     * Created in onPreExecute, so it is set before onPostExecute reads it.
     */
    private ProgressDialog progressDialog;

    ProductDetailLoader(ProductDetail detail) {
        this.detail = detail;
    }

    @Override
    protected void onPreExecute() {

        progressDialog = new ProgressDialog(detail);
        progressDialog.setMessage(detail.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot leave the spinner until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonRes = null;
        try {
            /** Create json string from the product id, product type and selected city */
            JSONObject json = new JSONObject();
            // params[0] must be the product id and params[1] the product type; with fewer
            // arguments this throws, the exception is logged and the task returns null.
            json.put("productId", params[0]);
            json.put("productType", params[1]);
            json.put("city", IxteNixUtils.getSelectedCity(detail));

            String url = "GetProductDetails";
            jsonRes = ApiClient.postRequest(url, json.toString(), detail);
        } catch (Exception et) {
            Log.e("COG",
                    "Exception during create json to get product detail at: "
                            + et.getMessage());
        }
        // Null here, including after any exception above, reaches onPostExecute as the
        // missing-internet case.
        return jsonRes;
    }

    @Override
    protected void onPostExecute(String result) {
        // The spinner is dismissed before anything else, so it closes on success, error and parse
        // failure alike.
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }
        if (result != null) {
            try {
                /** If service didn't return any error */
                if (result.startsWith("true")) {
                    // Success replies look like "true|<json>". split keeps all the text after the
                    // first pipe, so the payload may itself contain '|'. A bare "true"
                    // throws here and is only logged.
                    String prodDetail = result.split("\\|", 2)[1];

                    /** Create object from json */
                    JSONObject productObj = new JSONObject(prodDetail);

                    // Each linked product is parsed as fully as the main one, with its own key
                    // points, highlights and images, but gets an empty list of linked products of
                    // its own.
                    JSONArray linkedObjsArr = productObj.getJSONArray("LinkedObjs");
                    List<Product> linkedObjs = new ArrayList<>();
                    Product product;
                    /** Loop over each linked product from service response
                     * and fill the product object to save in the list */
                    for (int i = 0; i < linkedObjsArr.length(); i++) {
                        JSONObject loj = linkedObjsArr.getJSONObject(i);
                        JSONArray kpArr = loj.getJSONArray("keyPoints");
                        String[] kpa = new String[kpArr.length()];
                        for (int j = 0; j < kpArr.length(); j++) {
                            kpa[j] = kpArr.getString(j);
                        }
                        List<String[]> hll = new ArrayList<>();
                        JSONArray hlArr = loj.getJSONArray("highlights");
                        for (int j = 0; j < hlArr.length(); j++) {
                            JSONObject hlo = hlArr.getJSONObject(j);
                            // A highlight object may hold several keys, and each key becomes its
                            // own {key, html} pair, so [{"A":"x"},{"B":"y","C":"z"}] yields three
                            // pairs in hll.
                            Iterator keys = hlo.keys();
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                hll.add(new String[]{key, IxteNixUtils.convertListToHtml(hlo.getString(key))});
                            }
                        }
                        JSONArray imgArr = loj.getJSONArray("imagesArray");
                        String[] imgArray = new String[imgArr.length()];
                        for (int j = 0; j < imgArr.length(); j++) {
                            imgArray[j] = imgArr.getString(j);
                        }
                        // The id fills both the first and the sixteenth argument, and the
                        // fourteenth is fixed at 0. Price and discountedPrice are read as doubles
                        // and narrowed to float. Any missing key throws JSONException and abandons
                        // the whole reply, so one bad linked product leaves detail.product
                        // unchanged and bindViews uncalled.
                        product = new Product(loj.getString("id"),
                                loj.getString("name"),
                                loj.getString("brand"),
                                loj.getString("manufacturer"),
                                loj.getString("mainCategory"),
                                loj.getString("subCategory"),
                                loj.getString("subSubCategory"),
                                loj.getString("productType"),
                                loj.getString("packSize"),
                                imgArray,
                                loj.getString("thumbImageUrl"),
                                (float) loj.getDouble("price"),
                                (float) loj.getDouble("discountedPrice"),
                                0,
                                loj.getString("Banned"),
                                loj.getString("id"),
                                new ArrayList<>(),
                                loj.getString("description"),
                                kpa,
                                hll);

                        linkedObjs.add(product);
                    }
                    /** Get the key points, highlights and images of the main product */
                    JSONArray pKeyPoints = productObj.getJSONArray("keyPoints");
                    // The main product's key points, highlights and images are read exactly as for
                    // linked products. The main product then receives linkedObjs as its linked
                    // list and is assigned to detail.product. Only after that assignment is
                    // bindViews called, so bindViews sees the new product.
                    String[] pKPArray = new String[pKeyPoints.length()];
                    for (int i = 0; i < pKeyPoints.length(); i++) {
                        pKPArray[i] = pKeyPoints.getString(i);
                    }
                    List<String[]> pHighlightsist = new ArrayList<>();
                    JSONArray pHighLights = productObj.getJSONArray("highlights");
                    for (int i = 0; i < pHighLights.length(); i++) {
                        JSONObject hlo = pHighLights.getJSONObject(i);
                        Iterator keys = hlo.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            pHighlightsist.add(new String[]{key, IxteNixUtils.convertListToHtml(hlo.getString(key))});
                        }
                    }

                    JSONArray pImgArr = productObj.getJSONArray("imagesArray");
                    String[] pImgArray = new String[pImgArr.length()];
                    for (int i = 0; i < pImgArr.length(); i++) {
                        pImgArray[i] = pImgArr.getString(i);
                    }

                    /** Create the main product together with its linked products */
                    detail.product = new Product(productObj.getString("id"),
                            productObj.getString("name"),
                            productObj.getString("brand"),
                            productObj.getString("manufacturer"),
                            productObj.getString("mainCategory"),
                            productObj.getString("subCategory"),
                            productObj.getString("subSubCategory"),
                            productObj.getString("productType"),
                            productObj.getString("packSize"),
                            pImgArray,
                            productObj.getString("thumbImageUrl"),
                            (float) productObj.getDouble("price"),
                            (float) productObj.getDouble("discountedPrice"),
                            0,
                            productObj.getString("Banned"),
                            productObj.getString("id"),
                            linkedObjs,
                            productObj.getString("description"),
                            pKPArray,
                            pHighlightsist);

                    /** Bind the product to the detail page */
                    detail.bindViews();
                } else {
                    // Any reply not starting with "true" is an error whose code follows the first
                    // pipe; a reply without a pipe throws here and is only logged.
                    String errorCode = result.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(detail, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG",
                        "Exception during get product detail at: "
                                + e.getMessage());
            }
        } else {
            // A null reply skips parsing entirely, so the screen stays unbound and only this toast
            // is shown.
            Toast.makeText(detail.getApplicationContext(), detail.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
