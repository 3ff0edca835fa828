/*
 * Performs the order-screen API calls on a background thread and applies each reply on the UI
 * thread. onPreExecute shows a blocking spinner, and sendOrderRequest builds the JSON body and
 * posts it through ApiClient. handleOrderResponse then branches on the requestType remembered from
 * params[0]. Replies are '|'-separated text: a leading "true" marks success, with any JSON payload
 * after the first '|', and any other reply carries an error code in its second field.
 * GetOrderDetails rebuilds activity.order and activity.status, CancelOrder closes the screen, and
 * GetTransactionId opens the payment list for request code 30.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.constant.MedicineOrder;
import com.ixtenix.android.constant.PaymentGateway;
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
 * Runs one order API call off the UI thread. params[0] names the call, and params[1] holds the order id
 * for GetOrderDetails and CancelOrder.
 */
class OrderRequestTask extends AsyncTask {

   /**
    * This is created in onPreExecute and dismissed at the start of handleOrderResponse, so it
    * covers the whole network call.
    */
   private ProgressDialog progressDialog;
   /**
    * Written on the background thread from params[0] and read in handleOrderResponse to choose the
    * success branch; an AsyncTask instance runs only once, so each task serves one call.
    */
   private String requestType;
   final MyMedicineOrder activity;

   OrderRequestTask(MyMedicineOrder mymedicineorder) {
      this.activity = mymedicineorder;
   }

   /**
    * AsyncTask passes the varargs as Object[]; copyOf converts them to String[] and throws
    * ArrayStoreException if an element is not a String.
    */
   protected Object doInBackground(Object params[]) {
      return sendOrderRequest(java.util.Arrays.copyOf(params, params.length, String[].class));
   }

   /**
    * Returns the raw reply text, or null if building the body or posting throws.
    */
   protected String sendOrderRequest(String params[]) {
      String response = null;
      requestType = params[0];
      try {
         JSONObject requestBody = new JSONObject();
         // Only these two calls send orderRef; other calls such as GetTransactionId post an empty
         // object "{}". If params[1] is missing here, the index error is caught and the result is
         // null.
         if(requestType.equals("GetOrderDetails") || requestType.equals("CancelOrder")) {
            requestBody.put("orderRef", (Object)params[1]);
         }
         // The request type doubles as the API operation name passed to ApiClient.
         response = ApiClient.postRequest(requestType, requestBody.toString(), activity);
      }
      catch(Exception exception) {
         // Errors are only logged; the null response then shows the missing-internet toast in
         // handleOrderResponse.
         Log.e("COG", "Exception during create json to get order or cancel order at: " + exception.getMessage());
      }
      return response;
   }

   protected void onPostExecute(Object result) {
      handleOrderResponse((String)result);
   }

   /**
    * The spinner is non-cancellable, so the user cannot leave it until the reply is handled.
    */
   protected void onPreExecute() {
      progressDialog = new ProgressDialog(activity);
      progressDialog.setMessage(activity.getString(R.string.loading));
      progressDialog.setProgressStyle(0);
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
      progressDialog.show();
   }

   protected void handleOrderResponse(String response) {
        // The spinner is closed first, so every path below (success, error code, exception or
        // null) leaves it dismissed.
        if(progressDialog.isShowing())
            IxteNixUtils.dismissDialog(progressDialog);
        if(response != null) {
            try {
                // Success replies look like "true|{...}"; startsWith means anything after "true"
                // is allowed before the separator.
                if(response.startsWith("true")) {
                    if(requestType.equals("GetOrderDetails")) {
                        Calendar createdCalendar = Calendar.getInstance();
                        Calendar deliveryCalendar = Calendar.getInstance();
                        // All three formats use the device default locale, so month names and the
                        // AM/PM marker follow it.
                        SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                        // All text after the first '|' is parsed as JSON.
                        JSONObject orderObject = new JSONObject(response.split("\\|", 2)[1]);
                        // Both timestamps are read as epoch milliseconds; a missing key throws,
                        // and the whole reply is then dropped by the catch below.
                        createdCalendar.setTimeInMillis(orderObject.getLong("createdAt"));
                        deliveryCalendar.setTimeInMillis(orderObject.getLong("deliveryTimeStamp"));
                        ArrayList prescriptions = new ArrayList();
                        JSONArray prescriptionLinks = orderObject.getJSONArray("prescriptionLinks");
                        // Each prescription link becomes a Prescription stamped with the order's
                        // creation day in "dd MMM" form.
                        for(int i = 0; i < prescriptionLinks.length(); i++)
                            prescriptions.add(new Prescription(prescriptionLinks.getString(i), true, shortDateFormat.format(createdCalendar.getTime())));

                        ArrayList medicines = new ArrayList();
                        ArrayList generics = new ArrayList();
                        ArrayList products = new ArrayList();
                        // The "medicines" value is a JSON array encoded as a string, so it is
                        // parsed a second time rather than read with getJSONArray.
                        JSONArray items = new JSONArray(orderObject.getString("medicines"));
                        boolean hasBannedItem = false;
                        for(int j = 0; j < items.length(); j++) {
                            JSONObject itemObject = items.getJSONObject(j);
                            // Items are routed by productType: "Medicine" and "Generic" go to
                            // their own lists, and any other value, including an unknown one,
                            // becomes a Product.
                            if(itemObject.getString("productType").equals("Medicine")) {
                                medicines.add(new Medicine(itemObject.getString("id"), itemObject.getString("name"), IxteNixUtils.getFormCategory(itemObject.getString("medType")), itemObject.getString("form"), itemObject.getBoolean("isPresReq"), itemObject.getInt("medQty"), itemObject.getString("manufacturer"), (float)itemObject.getDouble("price"), (float)itemObject.getDouble("discountedPrice"), "", "", false, itemObject.getString("Banned")));
                            } 
                            else if(itemObject.getString("productType").equals("Generic")) {
                                generics.add(new Generic(itemObject.getString("id"), itemObject.getString("name"), itemObject.getString("packForm"), itemObject.getString("drugForm"), itemObject.getString("packSize"), itemObject.getString("manufacturer"), (float)itemObject.getDouble("price"), (float)itemObject.getDouble("discountedPrice"), itemObject.getBoolean("isPresReq"), itemObject.getBoolean("ifDetails"), itemObject.getInt("medQty"), itemObject.getString("Banned")));
                            } 
                            else {
                                // The id is passed twice, and the remaining collections and the
                                // string are filled with empty values because the order reply does
                                // not carry them.
                                products.add(new Product(itemObject.getString("id"), itemObject.getString("name"), itemObject.getString("brand"), itemObject.getString("manufacturer"), itemObject.getString("mainCategory"), itemObject.getString("subCategory"), itemObject.getString("subSubCategory"), itemObject.getString("productType"), itemObject.getString("packSize"), new String[0], itemObject.getString("thumbImageUrl"), (float)itemObject.getDouble("price"), (float)itemObject.getDouble("discountedPrice"), itemObject.getInt("medQty"), itemObject.getString("Banned"), itemObject.getString("id"), new ArrayList(), "", new String[0], new ArrayList()));
                            }
                            // hasBannedItem becomes true once any item has a non-empty Banned value, and
                            // then stays true.
                            hasBannedItem = (!hasBannedItem && itemObject.getString("Banned").length() > 0) ? true : hasBannedItem;
                        }

                        // The creation text joins date and time with " | " (dd MMM yyyy | hh:mm
                        // a); delivery shows the date only.
                        activity.order = new MedicineOrder(orderObject.getString("orderId"), orderObject.getInt("itemCount"), orderObject.getString("totalAmount"), orderObject.getString("payableAmount"), orderObject.getString("discount"), orderObject.getBoolean("paid"), (new StringBuilder(String.valueOf(dateFormat.format(createdCalendar.getTime())))).append(" | ").append(timeFormat.format(createdCalendar.getTime())).toString(), dateFormat.format(deliveryCalendar.getTime()), orderObject.getBoolean("isCancellable"), orderObject.getString("promoApplied"), orderObject.getString("creditUsed"), hasBannedItem, orderObject.getString("customerRemark"), prescriptions, medicines, generics, products);
                        // The status is set together with the order, so populateOrderDetails sees
                        // both.
                        activity.status = IxteNixUtils.mapOrderStatus(orderObject.getString("status"));
                        // The screen is redrawn only after activity.order and activity.status are
                        // both in place.
                        activity.populateOrderDetails();
                    } 
                    else if(requestType.equals("CancelOrder")) {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(activity, R.string.successed_cancel_order, 0).show();
                        // orderChanged is set before the screen closes so the change is not lost.
                        activity.orderChanged = true;
                        activity.closeOrderScreen();
                    } 
                    else if(requestType.equals("GetTransactionId")) {
                        // The JSON payload follows the first '|', in the same way as for
                        // GetOrderDetails.
                        JSONObject transactionObject = new JSONObject(response.split("\\|", 2)[1]);
                        String txnId = transactionObject.getString("TxnId");
                        ArrayList gateways = new ArrayList();
                        JSONArray gatewayArray = transactionObject.getJSONArray("GateWays");
                        // GateWays must have at least two entries. Entry 0 is read with the
                        // merchant-key layout and entry 1 with the checksum-URL layout. Fewer
                        // entries or a missing key throw into the catch below, and the payment
                        // screen is not opened.
                        JSONObject firstGateway = gatewayArray.getJSONObject(0);
                        gateways.add(new PaymentGateway(firstGateway.getString("NAME"), firstGateway.getString("BASE_URL"), firstGateway.getString("MERCHANT_KEY"), firstGateway.getString("SALT"), firstGateway.getString("SUCCESSLINK"), firstGateway.getString("FAILURELINK")));
                        JSONObject secondGateway = gatewayArray.getJSONObject(1);
                        gateways.add(new PaymentGateway(secondGateway.getString("NAME"), secondGateway.getString("ORDER_ID"), secondGateway.getString("MID"), secondGateway.getString("CHANNEL_ID"), secondGateway.getString("INDUSTRY_TYPE_ID"), secondGateway.getString("WEBSITE"), secondGateway.getString("THEME"), secondGateway.getString("GENERATE_CHECKSUM_URL"), secondGateway.getString("VERIFY_CHECKSUM_URL")));
                        Intent intent = new Intent(activity, PaymentList.class);
                        intent.putExtra("TRIGGER", 0x1000004);
                        intent.putExtra("TXN_ID", txnId);
                        // The amount comes from activity.netAmount, not from the reply.
                        intent.putExtra("AMOUNT", activity.netAmount);
                        intent.putExtra("ORDER_NO", activity.order.getOrderId());
                        intent.putParcelableArrayListExtra("PAYMENT_GATEWAY_LIST", gateways);
                        // 0x10000 is Intent.FLAG_ACTIVITY_NO_ANIMATION.
                        intent.addFlags(0x10000);
                        activity.startActivityForResult(intent, 30);
                    }
                } 
                else {
                    // Error replies look like "false|CODE", which splits into ["false", "CODE"]. A
                    // reply with no '|' makes index 1 throw; that is logged and no message is
                    // shown.
                    String errorCode = response.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(activity, errorCode);
                }
            }
            catch(Exception exception) {
                Log.e("COG", "Exception during get order or cancel order at: " + exception.getMessage());
            }
        } else {
            // A null response means the post failed or threw in the background step.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.missing_internet), 0).show();
        }
   }
}
