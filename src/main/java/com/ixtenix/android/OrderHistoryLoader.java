/*
 * Fetches the user's past medicine orders and fills the refill screen's order list. doInBackground
 * posts an empty JSON object as "OrderHistory". onPostExecute dismisses the spinner and parses a
 * true|jsonArray reply, turning each order into a MedicineOrder that holds its prescriptions,
 * medicines, generics and other products. Each order is appended to the screen's orderItems, and
 * the list adapter is then notified. An empty array shows the no-transactions text instead, an
 * error reply goes to the shared error-code handler, and a null reply shows the no-internet toast.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.constant.MedicineOrder;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API request task to fetch medicine orders of the user
 */
class OrderHistoryLoader extends AsyncTask<String, Void, String> {

    /**
     * Package-visible screen whose orderItems, orderHistoryList and noTransactionTv are updated on
     * the main thread in onPostExecute.
     */
    final BuyMedicineRefill refillActivity;

    /**
     * Set in onPreExecute, which runs before onPostExecute reads it.
     */
    ProgressDialog progressDialog;

    OrderHistoryLoader(BuyMedicineRefill refillActivity) {
        this.refillActivity = refillActivity;
    }

    @Override
    protected void onPreExecute() {
        // Show progress dialog
        progressDialog = new ProgressDialog(refillActivity);
        progressDialog.setMessage(refillActivity.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the screen stays blocked until the reply is handled.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        String result = null;

        try {
            JSONObject postData = new JSONObject();
            // The body is always "{}"; the urls arguments are not used.
            result = ApiClient.postRequest("OrderHistory", postData.toString(), refillActivity);
        } catch (Exception e) {
            // A failed request leaves the result null
        }

        // A null here means the request failed, and onPostExecute shows the no-internet toast for
        // it.
        return result;
    }

    // onPostExecute displays the results of the AsyncTask.
    @Override
    protected void onPostExecute(String result) {

        // Close progress dialog
        if (progressDialog.isShowing()) {
            // Closed before parsing, so the spinner is gone whatever the reply turns out to be.
            IxteNixUtils.dismissDialog(progressDialog);
        }

        // Get data from the result string
        if (result != null) {
            try {
                if (result.startsWith("true")) {
                    // Limit 2 keeps any '|' inside the JSON array intact.
                    String[] partsResult = result.split("\\|", 2);

                /* partsResult[0] = true/false (Request Status)
                   partsResult[1] = the result from the server side (If the previous value is true)
                                    The error code (If the previous vaule is false)
                   */
                    JSONArray ordersArray = new JSONArray(partsResult[1]);

                    // With no orders the adapter is not notified; only the no-transaction text is
                    // shown.
                    if (ordersArray.length() > 0) {

                        // Converting Timestamp to date
                        Calendar orderHistCal = Calendar.getInstance();
                        // Both formats use the device's default locale; in an English locale a
                        // timestamp falling on 5 March gives 05 Mar here and Mar 05 for the order
                        // date.
                        SimpleDateFormat orderHistDateFormat = new SimpleDateFormat("dd MMM");

                        // Converting Timestamp to month & day date
                        SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMM dd");

                        // One Calendar is reused: each iteration sets it from that order's
                        // millisecond timestamp before either format uses it.
                        for (int i = 0; i < ordersArray.length(); i++) {
                            JSONObject orderObj = ordersArray.getJSONObject(i);

                            // Get previous order date
                            orderHistCal.setTimeInMillis(orderObj.getLong("timestamp"));

                            // Init prescriptions list
                            ArrayList<Prescription> prescriptions = new ArrayList<>();
                            // Every prescription link becomes a Prescription marked true and dated
                            // with the order day in dd MMM form.
                            JSONArray prescriptionsArray = orderObj.getJSONArray("prescriptionLinks");
                            for (int j = 0; j < prescriptionsArray.length(); j++) {
                                prescriptions.add(new Prescription(prescriptionsArray.getString(j),
                                        true, orderHistDateFormat.format(orderHistCal.getTime())));
                            }

                            // Search any Ban medicines
                            boolean hasBanned = false;

                            // Init the order's medicines, generics and other products
                            ArrayList<Medicine> medicines = new ArrayList<>();
                            // Items are split into three lists by productType, and each list keeps
                            // reply order.
                            ArrayList<Generic> generics = new ArrayList<>();
                            ArrayList<Product> products = new ArrayList<>();
                            // The medicines value is read as a string and parsed into its own
                            // array, separate from the outer reply.
                            JSONArray medicinesArray = new JSONArray(orderObj.getString("medicines"));
                            for (int j = 0; j < medicinesArray.length(); j++) {
                                JSONObject medicineObj = medicinesArray.getJSONObject(j);
                                // productType picks the type: Medicine and Generic get their own
                                // classes, and any other value becomes a Product carrying that
                                // value as its type.
                                if (medicineObj.getString("productType").equals("Medicine")) {
                                    // Each medicine keeps the ordered quantity from medQty.
                                    medicines.add(new Medicine(
                                            medicineObj.getString("id"),
                                            medicineObj.getString("name"),
                                            IxteNixUtils.getFormCategory(medicineObj.getString("medType")),
                                            medicineObj.getString("form"),
                                            medicineObj.getBoolean("isPresReq"),
                                            medicineObj.getInt("medQty"),
                                            medicineObj.getString("manufacturer"),
                                            (float)medicineObj.getDouble("price"),
                                            (float)medicineObj.getDouble("discountedPrice"),
                                            medicineObj.getString("size"),
                                            medicineObj.getString("description"),
                                            medicineObj.getBoolean("ifDetails"),
                                            medicineObj.getString("Banned")
                                            ));
                                } else if (medicineObj.getString("productType").equals("Generic")) {
                                    // Generic items also take their quantity from medQty.
                                    generics.add(new Generic(
                                            medicineObj.getString("id"),
                                            medicineObj.getString("name"),
                                            medicineObj.getString("packForm"),
                                            medicineObj.getString("drugForm"),
                                            medicineObj.getString("packSize"),
                                            medicineObj.getString("manufacturer"),
                                            (float)medicineObj.getDouble("price"),
                                            (float)medicineObj.getDouble("discountedPrice"),
                                            medicineObj.getBoolean("isPresReq"),
                                            medicineObj.getBoolean("ifDetails"),
                                            medicineObj.getInt("medQty"),
                                            medicineObj.getString("Banned")
                                            ));
                                } else {
                                    // The reply has no fields for several Product arguments, so
                                    // empty arrays, lists and a blank string fill them, and the id
                                    // is passed twice.
                                    products.add(new Product(
                                            medicineObj.getString("id"),
                                            medicineObj.getString("name"),
                                            medicineObj.getString("brand"),
                                            medicineObj.getString("manufacturer"),
                                            medicineObj.getString("mainCategory"),
                                            medicineObj.getString("subCategory"),
                                            medicineObj.getString("subSubCategory"),
                                            medicineObj.getString("productType"),
                                            medicineObj.getString("packSize"),
                                            new String[0],
                                            medicineObj.getString("thumbImageUrl"),
                                            (float)medicineObj.getDouble("price"),
                                            (float)medicineObj.getDouble("discountedPrice"),
                                            medicineObj.getInt("medQty"),
                                            medicineObj.getString("Banned"),
                                            medicineObj.getString("id"),
                                            new ArrayList<String[]>(),
                                            "",
                                            new String[0],
                                            new ArrayList<String[]>()
                                            ));
                                }

                                // Change 'hasBanned' status on the bases of the current medicine
                                hasBanned = !hasBanned && (medicineObj.getString("Banned").length() > 0) ? true : hasBanned;
                            }

                            // hasBanned ends true when any item had a non-empty Banned value and
                            // never flips back; for items whose Banned values are empty,
                            // non-empty, empty it goes false, true, true. Orders are appended, so
                            // entries already in orderItems stay.
                            refillActivity.orderItems.add(new MedicineOrder(
                                    orderObj.getString("orderId"),
                                    orderObj.getInt("itemCount"),
                                    orderObj.getString("totalAmount"),
                                    orderObj.getString("payableAmount"),
                                    "",
                                    orderObj.getBoolean("paid"),
                                    monthDayFormat.format(orderHistCal.getTime()),
                                    null,
                                    false,
                                    "",
                                    "",
                                    hasBanned,
                                    orderObj.getString("customerRemark"),
                                    prescriptions,
                                    medicines,
                                    generics,
                                    products
                                    ));
                        }

                        // Update on UI
                        ((BaseAdapter) refillActivity.orderHistoryList.getAdapter()).notifyDataSetChanged();

                    } else {
                        // Show no transaction text view
                        refillActivity.noTransactionTv.setVisibility(View.VISIBLE);
                    }

                } else {
                    // An error reply is false|errorCode; a reply with no '|' makes partsResult[1]
                    // throw into the catch below.
                    String[] partsResult = result.split("\\|", 2);

                /* partsResult[0] = true/false (Request Status)
                   partsResult[1] = the result from the server side (If the previous value is true)
                                    The error code (If the previous vaule is false)
                   */

                    // Get Error
                    String errorCode = partsResult[1];
                    IxteNixUtils.handleErrorCode(refillActivity, errorCode);
                }
            } catch (Exception e) {
                // The adapter is still notified so orders appended before the failure become
                // visible.
                Log.e("COG", "Exception while fetch order history at: " + e.getMessage());
                ((BaseAdapter) refillActivity.orderHistoryList.getAdapter()).notifyDataSetChanged();
            }

        } else {
            // Provide feedback to user
            Toast.makeText(refillActivity, refillActivity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }

    }

}
