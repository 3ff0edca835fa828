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
 * Runs one order API call off the UI thread. as[0] names the call, and as[1] holds the order id
 * for GetOrderDetails and CancelOrder.
 */
class OrderRequestTask extends AsyncTask {

   private ProgressDialog progressDialog;
   private String requestType;
   final MyMedicineOrder activity;

   OrderRequestTask(MyMedicineOrder mymedicineorder) {
      this.activity = mymedicineorder;
   }

   protected Object doInBackground(Object aobj[]) {
      return sendOrderRequest(java.util.Arrays.copyOf(aobj, aobj.length, String[].class));
   }

   /**
    * requestType is set here on the worker thread and read later in handleOrderResponse. Any
    * exception yields null, which is reported as missing internet.
    */
   protected String sendOrderRequest(String as[]) {
      String s = null;
      requestType = as[0];
      try {
         JSONObject jsonobject = new JSONObject();
         // Only these two calls send orderRef; any other request type sends an empty JSON object.
         if(requestType.equals("GetOrderDetails") || requestType.equals("CancelOrder")) {
            jsonobject.put("orderRef", (Object)as[1]);
         }
         s = ApiClient.postRequest(requestType, jsonobject.toString(), activity);
      }
      catch(Exception exception) {
         Log.e("COG", "Exception during create json to get order or cancel order at: " + exception.getMessage());
      }
      return s;
   }

   protected void onPostExecute(Object obj) {
      handleOrderResponse((String)obj);
   }

   /**
    * The non-cancelable spinner (style 0) blocks input until the response has been handled.
    */
   protected void onPreExecute() {
      progressDialog = new ProgressDialog(activity);
      progressDialog.setMessage(activity.getString(R.string.loading));
      progressDialog.setProgressStyle(0);
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
      progressDialog.show();
   }

   /**
    * Responses are a status and a payload separated by '|', such as true|{json} or an error code
    * after the pipe. split takes a regex, so the pipe is escaped.
    */
   protected void handleOrderResponse(String s) {
        // Dismissed before parsing, so the spinner closes even when parsing throws.
        if(progressDialog.isShowing())
            IxteNixUtils.dismissDialog(progressDialog);
        if(s != null) {
            try {
                // Any response not starting with "true" is treated as an error.
                if(s.startsWith("true")) {
                    if(requestType.equals("GetOrderDetails")) {
                        Calendar calendar = Calendar.getInstance();
                        Calendar calendar1 = Calendar.getInstance();
                        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd MMM");
                        SimpleDateFormat simpledateformat1 = new SimpleDateFormat("dd MMM yyyy");
                        SimpleDateFormat simpledateformat2 = new SimpleDateFormat("hh:mm a");
                        // All text after the first '|' is parsed as JSON.
                        JSONObject jsonobject = new JSONObject(s.split("\\|", 2)[1]);
                        calendar.setTimeInMillis(jsonobject.getLong("createdAt"));
                        calendar1.setTimeInMillis(jsonobject.getLong("deliveryTimeStamp"));
                        ArrayList arraylist = new ArrayList();
                        JSONArray jsonarray = jsonobject.getJSONArray("prescriptionLinks");
                        // Every prescription link is labelled with the order's creation day and
                        // short month.
                        for(int i = 0; i < jsonarray.length(); i++)
                            arraylist.add(new Prescription(jsonarray.getString(i), true, simpledateformat.format(calendar.getTime())));

                        ArrayList arraylist1 = new ArrayList();
                        ArrayList arraylist2 = new ArrayList();
                        ArrayList arraylist3 = new ArrayList();
                        // medicines arrives as a string holding a JSON array, so it is parsed a
                        // second time.
                        JSONArray jsonarray1 = new JSONArray(jsonobject.getString("medicines"));
                        boolean flag = false;
                        for(int j = 0; j < jsonarray1.length(); j++) {
                            JSONObject jsonobject1 = jsonarray1.getJSONObject(j);
                            // Items split by productType: Medicine and Generic each get their own
                            // list, and every other type becomes a Product.
                            if(jsonobject1.getString("productType").equals("Medicine")) {
                                arraylist1.add(new Medicine(jsonobject1.getString("id"), jsonobject1.getString("name"), IxteNixUtils.getFormCategory(jsonobject1.getString("medType")), jsonobject1.getString("form"), jsonobject1.getBoolean("isPresReq"), jsonobject1.getInt("medQty"), jsonobject1.getString("manufacturer"), (float)jsonobject1.getDouble("price"), (float)jsonobject1.getDouble("discountedPrice"), "", "", false, jsonobject1.getString("Banned")));
                            } 
                            else if(jsonobject1.getString("productType").equals("Generic")) {
                                arraylist2.add(new Generic(jsonobject1.getString("id"), jsonobject1.getString("name"), jsonobject1.getString("packForm"), jsonobject1.getString("drugForm"), jsonobject1.getString("packSize"), jsonobject1.getString("manufacturer"), (float)jsonobject1.getDouble("price"), (float)jsonobject1.getDouble("discountedPrice"), jsonobject1.getBoolean("isPresReq"), jsonobject1.getBoolean("ifDetails"), jsonobject1.getInt("medQty"), jsonobject1.getString("Banned")));
                            } 
                            else {
                                arraylist3.add(new Product(jsonobject1.getString("id"), jsonobject1.getString("name"), jsonobject1.getString("brand"), jsonobject1.getString("manufacturer"), jsonobject1.getString("mainCategory"), jsonobject1.getString("subCategory"), jsonobject1.getString("subSubCategory"), jsonobject1.getString("productType"), jsonobject1.getString("packSize"), new String[0], jsonobject1.getString("thumbImageUrl"), (float)jsonobject1.getDouble("price"), (float)jsonobject1.getDouble("discountedPrice"), jsonobject1.getInt("medQty"), jsonobject1.getString("Banned"), jsonobject1.getString("id"), new ArrayList(), "", new String[0], new ArrayList()));
                            }
                            // flag becomes true once any item has a non-empty Banned value, and
                            // then stays true.
                            flag = (!flag && jsonobject1.getString("Banned").length() > 0) ? true : flag;
                        }

                        // The creation text joins date and time with " | " (dd MMM yyyy | hh:mm
                        // a); delivery shows the date only.
                        activity.order = new MedicineOrder(jsonobject.getString("orderId"), jsonobject.getInt("itemCount"), jsonobject.getString("totalAmount"), jsonobject.getString("payableAmount"), jsonobject.getString("discount"), jsonobject.getBoolean("paid"), (new StringBuilder(String.valueOf(simpledateformat1.format(calendar.getTime())))).append(" | ").append(simpledateformat2.format(calendar.getTime())).toString(), simpledateformat1.format(calendar1.getTime()), jsonobject.getBoolean("isCancellable"), jsonobject.getString("promoApplied"), jsonobject.getString("creditUsed"), flag, jsonobject.getString("customerRemark"), arraylist, arraylist1, arraylist2, arraylist3);
                        // The order and status are both set before populateOrderDetails reads
                        // them.
                        activity.status = IxteNixUtils.mapOrderStatus(jsonobject.getString("status"));
                        activity.populateOrderDetails();
                    } 
                    else if(requestType.equals("CancelOrder")) {
                        // Toast duration 0 is LENGTH_SHORT. orderChanged is set before the screen
                        // closes.
                        Toast.makeText(activity, R.string.successed_cancel_order, 0).show();
                        activity.orderChanged = true;
                        activity.closeOrderScreen();
                    } 
                    else if(requestType.equals("GetTransactionId")) {
                        JSONObject jsonobject2 = new JSONObject(s.split("\\|", 2)[1]);
                        String s1 = jsonobject2.getString("TxnId");
                        ArrayList arraylist4 = new ArrayList();
                        JSONArray jsonarray2 = jsonobject2.getJSONArray("GateWays");
                        // At least two gateways are required, and entries 0 and 1 are read with
                        // different fields. Fewer entries throw, and the error is only logged.
                        JSONObject jsonobject3 = jsonarray2.getJSONObject(0);
                        arraylist4.add(new PaymentGateway(jsonobject3.getString("NAME"), jsonobject3.getString("BASE_URL"), jsonobject3.getString("MERCHANT_KEY"), jsonobject3.getString("SALT"), jsonobject3.getString("SUCCESSLINK"), jsonobject3.getString("FAILURELINK")));
                        JSONObject jsonobject4 = jsonarray2.getJSONObject(1);
                        arraylist4.add(new PaymentGateway(jsonobject4.getString("NAME"), jsonobject4.getString("ORDER_ID"), jsonobject4.getString("MID"), jsonobject4.getString("CHANNEL_ID"), jsonobject4.getString("INDUSTRY_TYPE_ID"), jsonobject4.getString("WEBSITE"), jsonobject4.getString("THEME"), jsonobject4.getString("GENERATE_CHECKSUM_URL"), jsonobject4.getString("VERIFY_CHECKSUM_URL")));
                        Intent intent = new Intent(activity, PaymentList.class);
                        intent.putExtra("TRIGGER", 0x1000004);
                        intent.putExtra("TXN_ID", s1);
                        intent.putExtra("AMOUNT", activity.netAmount);
                        intent.putExtra("ORDER_NO", activity.order.getOrderId());
                        intent.putParcelableArrayListExtra("PAYMENT_GATEWAY_LIST", arraylist4);
                        // 0x10000 is FLAG_ACTIVITY_NO_ANIMATION; the result returns under request
                        // code 30.
                        intent.addFlags(0x10000);
                        activity.startActivityForResult(intent, 30);
                    }
                } 
                else {
                    // The error code follows the first '|'. A response without a pipe throws, and
                    // the error is only logged.
                    String s2 = s.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(activity, s2);
                }
            }
            catch(Exception exception) {
                // Parse errors are only logged; the spinner is already gone and the screen stays
                // as it was.
                Log.e("COG", "Exception during get order or cancel order at: " + exception.getMessage());
            }
        } else {
            // A null result means the request threw or returned nothing.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.missing_internet), 0).show();
        }
   }
}
