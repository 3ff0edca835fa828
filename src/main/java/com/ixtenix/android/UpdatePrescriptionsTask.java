/*
 * Sends the order screen's current prescription set for the loaded order on a background thread
 * and shows the result on the UI thread. onPreExecute shows a blocking spinner, and the background
 * step reads activity.prescriptions and activity.order to build the request. onPostExecute hides
 * the spinner before reading the reply. On success the upload button is hidden and the order is
 * flagged as changed; an error reply goes to the shared error-code handler, and a null reply shows
 * a missing-internet toast.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class UpdatePrescriptionsTask extends AsyncTask {

   /**
    * This is created in onPreExecute and dismissed in handlePrescriptionUpdateResponse, so it
    * covers the whole upload.
    */
   private ProgressDialog progressDialog;
   final MyMedicineOrder activity;

   UpdatePrescriptionsTask(MyMedicineOrder mymedicineorder) {
      this.activity = mymedicineorder;
   }

   /**
    * Execute arguments are ignored; everything is read from the activity's current prescriptions
    * and order.
    */
   protected Object doInBackground(Object params[]) {
      return sendPrescriptionUpdate(null);
   }

   /**
    * Uploaded prescriptions are sent by path in oldPrescriptions; all others are only counted
    * into imageCount. For example, 3 prescriptions with 1 uploaded give one path and imageCount
    * 2.
    */
   protected String sendPrescriptionUpdate(String params[]) {
      String response = null;
      int imageCount;
      try {
         JSONArray oldPrescriptions = new JSONArray();
         Prescription prescription;
         Iterator prescriptionIterator = activity.prescriptions.iterator();
         imageCount = 0;
         while (prescriptionIterator.hasNext()) {
           prescription = (Prescription)prescriptionIterator.next();
           if (prescription.isUploaded())
             oldPrescriptions.put(prescription.getPath());
           else {
             imageCount++;
           }

         }
        
         JSONObject requestBody = new JSONObject();
         // activity.order must already be loaded. A null order throws here, and the catch below
         // leaves the response null.
         requestBody.put("orderRef", activity.order.getOrderId());
         requestBody.put("imageCount", imageCount);
         requestBody.put("oldPrescriptions", oldPrescriptions);
         // The whole prescription list is passed along with the JSON body; any exception leaves response
         // null.
         response = ApiClient.postPrescriptions("UpdatePrescriptions", requestBody.toString(), activity, activity.prescriptions);
      }
      catch(Exception exception) {
         // Errors are only logged; the null result then produces the missing-internet toast.
         Log.e("COG", "Exception during create connection at: " + exception.getMessage());
      }
      return response;
   }

   protected void onPostExecute(Object result) {
      handlePrescriptionUpdateResponse((String)result);
   }

   protected void onPreExecute() {
      progressDialog = new ProgressDialog(activity);
      progressDialog.setMessage(activity.getString(R.string.loading_prescription));
      progressDialog.setProgressStyle(0);
      progressDialog.setIndeterminate(true);
      // The spinner is non-cancellable, so the user cannot leave it while the upload runs.
      progressDialog.setCancelable(false);
      progressDialog.show();
   }

   protected void handlePrescriptionUpdateResponse(String response) {
       // The spinner is closed before the reply is examined, so every outcome leaves it dismissed.
       if(progressDialog.isShowing())
           IxteNixUtils.dismissDialog(progressDialog);
       if(response != null) {
           try {
               // Success is any reply that contains "true" anywhere, which is looser than the
               // startsWith test in OrderRequestTask.
               if(response.contains("true")) {
                   // 4 is View.INVISIBLE, which hides the button but keeps its space in the
                   // layout.
                   activity.uploadButton.setVisibility(4);
                   activity.uploadDisabled = false;
                   activity.orderChanged = true;
                   Toast.makeText(activity.getApplicationContext(), R.string.pres_updated, 0).show();
               } else {
                   // Error replies carry the code after the first '|'. A reply with no '|' throws,
                   // is logged, and no message is shown.
                   String errorCode = response.split("\\|")[1];
                   IxteNixUtils.handleErrorCode(activity, errorCode);
               }
           }
           catch(Exception exception) {
               Log.e("COG", "Exception during cleaning cart at: " + exception.getMessage());
           }
       } else {
           // A null response means the upload failed or threw in the background step.
           Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.missing_internet), 0).show();
       }
   }
}
