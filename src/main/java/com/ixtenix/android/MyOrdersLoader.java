/*
 * Loads the user's order history in the background and fills the MyOrders screen. onPreExecute
 * shows a blocking spinner, doInBackground posts the given action and payload, and onPostExecute
 * passes the reply to showOrders. showOrders parses each order into an OrderRecord, appends it to
 * the activity's orders list, and refreshes the list adapter. Medicine orders become MedicineOrder
 * records holding prescriptions, medicines, generics and other products, and Diet orders become
 * FitnessOrder records. The task writes into the activity's orders, itemList and noItemText on the
 * UI thread.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ixtenix.android.constant.FitnessOrder;
import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.constant.MedicineOrder;
import com.ixtenix.android.constant.OrderRecord;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.constant.Session;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

class MyOrdersLoader extends AsyncTask<Void, Void, String> {

    /**
     * Server action name and JSON body are fixed at construction and sent unchanged.
     */
    private String action;
    private String payload;
    /**
     * Created in onPreExecute; showOrders relies on it existing.
     */
    private ProgressDialog progressDialog;
    final MyOrders orders;

    public MyOrdersLoader(MyOrders activity, String action, String payload) {
        this.orders = activity;
        this.action = action;
        this.payload = payload;
    }

    /**
     * Runs on the worker thread; any exception is logged and null is returned, which showOrders
     * reports as missing internet.
     */
    protected String requestOrders(Void... arg0) {
        String inputStream = null;
        try {
            inputStream = ApiClient.postRequest(action, payload, orders);
        } catch (Exception e) {
            Log.e("COG", "Exception during create json in MyOrders at: " + e.getMessage());
        }
        return inputStream;
    }

    /**
     * Runs on the UI thread. A reply is "true|<json array>" on success and "<flag>|<error code>"
     * otherwise. A malformed order is logged and skipped; any other parse failure below is only
     * logged, and orders added before it stay in the list.
     */
    protected void showOrders(String response) {
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }
        if (response != null) {
            try {
                if (response.startsWith("true")) {
                    // A limit of 2 keeps '|' characters inside the JSON payload.
                    JSONArray allOrders = new JSONArray(response.split("\\|", 2)[1]);
                    if (allOrders.length() > 0) {
                        // The two Calendars and the formatters are reused across orders; each
                        // order resets the calendars with setTimeInMillis before use.
                        Calendar createdTime = Calendar.getInstance();
                        Calendar deliveryDate = Calendar.getInstance();
                        // The day and short month go on each prescription card; sdf_year adds the
                        // year, and sdf_time gives a 12-hour time with AM/PM.
                        SimpleDateFormat sdf_date = new SimpleDateFormat("dd MMM");
                        SimpleDateFormat sdf_year = new SimpleDateFormat("dd MMM yyyy");
                        SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm a");
                        // Each order is parsed inside its own try, so one malformed order is
                        // skipped while the rest still load.
                        for (int i = 0; i < allOrders.length(); i++) {
                            try {
                            JSONObject order = allOrders.getJSONObject(i);
                            // Orders whose type is neither Medicine nor Diet are passed over
                            // without a record.
                            if (order.getString("type").equals("Medicine")) {
                                JSONObject orderDetail = order.getJSONObject("details");
                                // Both values are epoch milliseconds, as setTimeInMillis expects.
                                createdTime.setTimeInMillis(orderDetail.getLong("createdAt"));
                                deliveryDate.setTimeInMillis(orderDetail.getLong("deliveryTimeStamp"));
                                ArrayList<Prescription> prescriptions = new ArrayList<Prescription>();
                                JSONArray images = orderDetail.getJSONArray("prescriptionLinks");
                                for (int j = 0; j < images.length(); j++) {
                                    // Each link becomes a Prescription dated with the order's
                                    // creation day, with the true flag for every image.
                                    prescriptions.add(new Prescription(images.getString(j), true, sdf_date.format(createdTime.getTime())));
                                }
                                boolean hasBannedProduct = false;
                                ArrayList<Medicine> medicines = new ArrayList<Medicine>();
                                ArrayList<Generic> generics = new ArrayList<Generic>();
                                ArrayList<Product> products = new ArrayList<Product>();
                                // The list is read as text and then parsed into its own JSONArray.
                                JSONArray medicineList = new JSONArray(orderDetail.getString("medicines"));
                                for (int k = 0; k < medicineList.length(); k++) {
                                    JSONObject item = medicineList.getJSONObject(k);
                                    // productType picks the model: Medicine and Generic get their
                                    // own classes, and any other value becomes a Product.
                                    if (item.getString("productType").equals("Medicine")) {
                                        // medType is mapped through getFormCategory, and fields
                                        // the order reply lacks are filled with empty strings and
                                        // false.
                                        medicines.add(new Medicine(item.getString("id"), item.getString("name"),
                                                IxteNixUtils.getFormCategory(item.getString("medType")), item.getString("form"),
                                                item.getBoolean("isPresReq"), item.getInt("medQty"), item.getString("manufacturer"),
                                                (float)item.getDouble("price"), (float)item.getDouble("discountedPrice"),
                                                "", "", false, item.getString("Banned")));
                                    } else if (item.getString("productType").equals("Generic")) {
                                        generics.add(new Generic(item.getString("id"), item.getString("name"), item.getString("packForm"),
                                                item.getString("drugForm"), item.getString("packSize"), item.getString("manufacturer"),
                                                (float)item.getDouble("price"), (float)item.getDouble("discountedPrice"),
                                                item.getBoolean("isPresReq"), item.getBoolean("ifDetails"), item.getInt("medQty"),
                                                item.getString("Banned")));
                                    } else {
                                        // The id is passed in two argument positions, and the
                                        // array and list arguments start empty.
                                        products.add(new Product(item.getString("id"), item.getString("name"), item.getString("brand"),
                                                item.getString("manufacturer"), item.getString("mainCategory"), item.getString("subCategory"),
                                                item.getString("subSubCategory"), item.getString("productType"), item.getString("packSize"),
                                                new String[0], item.getString("thumbImageUrl"), (float)item.getDouble("price"),
                                                (float)item.getDouble("discountedPrice"), item.getInt("medQty"), item.getString("Banned"),
                                                item.getString("id"), new ArrayList(), "", new String[0], new ArrayList()));
                                    }
                                    // once a banned item is seen the flag stays set
                                    hasBannedProduct = !hasBannedProduct && item.getString("Banned").length() > 0 ? true : hasBannedProduct;
                                }
                                // The created time is shown as a date and a time joined by " | ",
                                // while the delivery shows only the date.
                                MedicineOrder medicineOrder = new MedicineOrder(orderDetail.getString("orderId"), orderDetail.getInt("itemCount"),
                                        orderDetail.getString("totalAmount"), orderDetail.getString("payableAmount"),
                                        orderDetail.getString("discount"), orderDetail.getBoolean("paid"),
                                        sdf_year.format(createdTime.getTime()) + " | " + sdf_time.format(createdTime.getTime()),
                                        sdf_year.format(deliveryDate.getTime()), orderDetail.getBoolean("isCancellable"),
                                        orderDetail.getString("promoApplied"), orderDetail.getString("creditUsed"), hasBannedProduct,
                                        orderDetail.getString("customerRemark"), prescriptions, medicines, generics, products);
                                // The record is tagged with the creation milliseconds and a status
                                // mapped through mapOrderStatus.
                                orders.orders.add(new OrderRecord("Medicine", createdTime.getTimeInMillis(),
                                        medicineOrder, IxteNixUtils.mapOrderStatus(order.getString("status"))));
                            } else if (order.getString("type").equals("Diet")) {
                                JSONObject orderDetail = order.getJSONObject("details");
                                createdTime.setTimeInMillis(orderDetail.getLong("createdAt"));
                                ArrayList<String> goals = new ArrayList<String>();
                                JSONArray categories = orderDetail.getJSONArray("goals");
                                for (int j = 0; j < categories.length(); j++) {
                                    goals.add(categories.getString(j));
                                }
                                // The duration object supplies the duration text plus the session
                                // label and price for the Session.
                                JSONObject duration = orderDetail.getJSONObject("duration");
                                // leading "0" keeps an empty session count parseable
                                FitnessOrder dietOrder = new FitnessOrder(orderDetail.getString("orderId"),
                                        sdf_year.format(createdTime.getTime()), orderDetail.getString("packageId"), orderDetail.getString("packageName"),
                                        orderDetail.getString("subPackageName"), goals.toArray(new String[goals.size()]), orderDetail.getString("startAt"),
                                        orderDetail.getString("totalAmount"), orderDetail.getString("outstanding"),
                                        duration.getString("Duration"), new Session(duration.getString("Session"),
                                        duration.getString("Price"), Integer.parseInt("0" + orderDetail.getString("sessionCount"))));
                                // Unlike medicine orders, the diet status is stored as received,
                                // without mapping.
                                orders.orders.add(new OrderRecord("Diet", createdTime.getTimeInMillis(), dietOrder,
                                        order.getString("status")));
                            }
                            } catch (Exception e) {
                                Log.e("COG", "Exception during decode order in MyOrders at: " + e.toString());
                            }
                        }
                        ((BaseAdapter) orders.itemList.getAdapter()).notifyDataSetChanged();
                    } else {
                        // An empty array shows the empty-orders message and leaves the list
                        // untouched.
                        orders.noItemText.setVisibility(View.VISIBLE);
                        orders.noItemText.setText(R.string.warning_myorders_empty);
                    }
                } else {
                    // A reply not starting with "true" carries the error code as its second '|'
                    // field.
                    String errorCode = response.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(orders, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during decode json in MyOrders at: " + e.toString());
            }
        } else {
            // A null reply means the request itself failed.
            Toast.makeText(orders, R.string.missing_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestOrders(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showOrders(result);
    }

    @Override
    protected void onPreExecute() {
        // The spinner cannot be cancelled, so the user waits until the reply is processed.
        progressDialog = new ProgressDialog(orders);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(orders.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
