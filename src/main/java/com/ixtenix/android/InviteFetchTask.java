/*
 * Loads the invite-and-earn texts from the server in the background while a cancelable spinner
 * dialog is shown, then fills the activity's three text views and stores the invite text. The
 * invite button gets its click handler and blue background only after a successful reply, so it
 * stays inactive until then. A failed status goes to the shared error handler, and a null reply is
 * reported as missing internet.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

class InviteFetchTask
  extends AsyncTask<Void, String, String>
{
  private ProgressDialog progressDialog;
  final InviteAndEarn activity;
  
  InviteFetchTask(InviteAndEarn activity)
  {
    this.activity = activity;
  }
  
  protected String fetchData(Void... params)
  {
    JSONObject requestBody = new JSONObject();
    // The request carries an empty JSON object; the reply's payload supplies the texts under the
    // keys str1 to str4.
    return ApiClient.postRequest("InviteAndEarn2", requestBody.toString(), this.activity);
  }
  
  protected String doInBackground(Void... params)
  {
    return fetchData(params);
  }
  
  protected void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setProgressStyle(0);
    
    this.progressDialog.setMessage(this.activity.getString(R.string.loading));
    this.progressDialog.setCancelable(true);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.show();
  }
  
  protected void onPostExecute(String response)
  {
    // The dialog is cancelable, so it may already be gone when the reply arrives.
    if (this.progressDialog.isShowing()) {
      IxteNixUtils.dismissDialog(this.progressDialog);
    }
    if (response != null) {
      try
      {
        if (response.startsWith("true"))
        {
          JSONObject inviteTexts = new JSONObject(response.split("\\|", 2)[1]);
          
          String refferFriendText = inviteTexts.getString("str1");
          StringBuilder yourEarnText = new StringBuilder(inviteTexts.getString("str2"));
          String offerExpiryText = inviteTexts.getString("str3");
          // Kept on the activity instead of being set on a view.
          this.activity.inviteText = inviteTexts.getString("str4");
          
          this.activity.refferFriendView.setText(refferFriendText);
          this.activity.youEarnView.setText(yourEarnText);
          this.activity.offerExpiryView.setText(offerExpiryText);
          
          this.activity.inviteButton.setOnClickListener(this.activity);
          this.activity.inviteButton.setBackgroundColor(this.activity.getResources().getColor(R.color.blue));
        }
        else
        {
          // The error code is the second '|'-separated field; a reply without a '|' throws and is
          // only logged.
          String errorCode = response.split("\\|")[1];
          IxteNixUtils.handleErrorCode(this.activity, errorCode);
        }
      }
      catch (Exception e)
      {
        Log.e("COG", "Exception during decode json in InviteAndEarn at: " + e.toString());
      }
    } else {
      Toast.makeText(this.activity, R.string.missing_internet, 0).show();
    }
  }
}
