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

/**
 * Uploads the activity's current prescription set for the loaded order and reports the outcome.
 */
class UpdatePrescriptionsTask extends AsyncTask {

   private ProgressDialog progressDialog;
   final MyMedicineOrder activity;

   UpdatePrescriptionsTask(MyMedicineOrder mymedicineorder) {
      this.activity = mymedicineorder;
   }

   protected Object doInBackground(Object aobj[]) {
      return sendPrescriptionUpdate(null);
   }

   /**
    * Refillable prescriptions are sent by code in oldPrescriptions; all others are only counted
    * into imageCount. For example, 3 prescriptions with 1 refillable give one code and imageCount
    * 2.
    */
   protected String sendPrescriptionUpdate(String as[]) {
      String s = null;
      int i;
      try {
         JSONArray jsonarray = new JSONArray();
         Prescription prescription;
         Iterator iterator1 = activity.prescriptions.iterator();
         i = 0;
         while (iterator1.hasNext()) {
           prescription = (Prescription)iterator1.next();
           if (prescription.isUploaded())
             jsonarray.put(prescription.getPath());
           else {
             i++;
           }

         }
        
         JSONObject jsonobject = new JSONObject();
         jsonobject.put("orderRef", activity.order.getOrderId());
         jsonobject.put("imageCount", i);
         jsonobject.put("oldPrescriptions", jsonarray);
         // The whole prescription list is passed along with the JSON body; any exception leaves s
         // null.
         s = ApiClient.postPrescriptions("UpdatePrescriptions", jsonobject.toString(), activity, activity.prescriptions);
      }
      catch(Exception exception) {
         Log.e("COG", "Exception during create connection at: " + exception.getMessage());
      }
      return s;
   }

   protected void onPostExecute(Object obj) {
      handlePrescriptionUpdateResponse((String)obj);
   }

   /**
    * The spinner cannot be cancelled, so the user waits for the upload to finish.
    */
   protected void onPreExecute() {
      progressDialog = new ProgressDialog(activity);
      progressDialog.setMessage(activity.getString(R.string.loading_prescription));
      progressDialog.setProgressStyle(0);
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(false);
      progressDialog.show();
   }

   protected void handlePrescriptionUpdateResponse(String s) {
       if(progressDialog.isShowing())
           IxteNixUtils.dismissDialog(progressDialog);
       if(s != null) {
           try {
               // contains accepts "true" anywhere in the response, unlike the startsWith check in
               // OrderRequestTask.
               if(s.contains("true")) {
                   // 4 is INVISIBLE, so the button is hidden but keeps its layout space.
                   activity.uploadButton.setVisibility(4);
                   activity.uploadDisabled = false;
                   activity.orderChanged = true;
                   Toast.makeText(activity.getApplicationContext(), R.string.pres_updated, 0).show();
               } else {
                   // The error code follows the first '|'; a response without a pipe throws, and
                   // the error is only logged.
                   String s1 = s.split("\\|")[1];
                   IxteNixUtils.handleErrorCode(activity, s1);
               }
           }
           catch(Exception exception) {
               Log.e("COG", "Exception during cleaning cart at: " + exception.getMessage());
           }
       } else {
           // A null result means the upload request threw or returned nothing.
           Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.missing_internet), 0).show();
       }
   }
}
