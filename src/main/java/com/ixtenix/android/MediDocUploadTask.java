/*
 * Uploads a new medical document in the background, sending the create screen's category, patient
 * name, document name, description and chosen date as JSON together with the screen's prescription
 * images. A non-cancelable spinner blocks the screen in the meantime. On success it shows a toast,
 * flags the document list for a refresh, sets the OK result and closes the screen. On failure it
 * hands the error code to the shared handler, and a null reply is reported as missing internet.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

class MediDocUploadTask
  extends AsyncTask<Void, Void, String>
{
  private ProgressDialog progressDialog;
  final MediDocCreate activity;
  
  MediDocUploadTask(MediDocCreate activity)
  {
    this.activity = activity;
  }
  
  protected String fetchData(Void... arg0)
  {
    try
    {
      JSONObject data = new JSONObject();
      // The form is read on the background thread; a spinner with no selection throws here, so the
      // task returns null.
      data.put("category", this.activity.categorySpinner.getSelectedItem().toString());
      data.put("patientName", this.activity.patientNameField.getText().toString().trim());
      data.put("documentName", this.activity.docNameField.getText().toString().trim());
      data.put("description", this.activity.descriptionField.getText().toString().trim());
      // The date is sent as epoch milliseconds from the calendar set by the date picker.
      data.put("documentDate", this.activity.calendar.getTimeInMillis());
      String response = ApiClient.postPrescriptions("SaveMedidocs", data.toString(), this.activity, this.activity.prescriptions);
      return response;
    }
    catch (Exception e)
    {
      Log.e("COG", "Exception during create json to upload medi-docs at: " + e.getMessage());
    }
    return null;
  }
  
  protected String doInBackground(Void... params)
  {
    return fetchData(params);
  }
  
  protected void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setMessage(this.activity.getString(R.string.loading));
    this.progressDialog.setProgressStyle(0);
    this.progressDialog.setCancelable(false);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.show();
  }
  
  protected void onPostExecute(String response)
  {
    if (this.progressDialog.isShowing()) {
      IxteNixUtils.dismissDialog(this.progressDialog);
    }
    if (response != null) {
      try
      {
        if (response.startsWith("true"))
        {
          Toast.makeText(this.activity, R.string.success_doc_upload, 0).show();
          MediDocsTypeList.needsRefresh = true;
          // -1 is Activity.RESULT_OK; the refresh flag above is static, so it is set before the
          // screen closes.
          this.activity.setResult(-1);
          this.activity.closeScreen();
        }
        else
        {
          String errorCode = response.split("\\|")[1];
          IxteNixUtils.handleErrorCode(this.activity, errorCode);
        }
      }
      catch (Exception e)
      {
        Log.e("COG", "Exception during upload medi-docs on server at: " + e.getMessage());
      }
    } else {
      Toast.makeText(this.activity, this.activity.getString(R.string.missing_internet), 0).show();
    }
  }
}
