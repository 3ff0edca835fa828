/*
 * Posts a ready-made JSON message under a given action name in the background and reports the
 * outcome on the TellUsMoreActivity screen. onPreExecute shows a blocking spinner, doInBackground
 * sends the stored JSON unchanged, and handleResponse closes the dialog and reacts to the reply.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.android.utilities.ApiClient;

class HelpMailTask extends AsyncTask {
    ProgressDialog progressDialog;
    final TellUsMoreActivity activity;
    private String actionName;
    private String messageJson;

    public HelpMailTask(TellUsMoreActivity tellUsMoreActivity, String action, String messageJson) {
        this.activity = tellUsMoreActivity;
        this.actionName = action;
        this.messageJson = messageJson;
    }

    /**
     * The params are ignored because the action and body come from the constructor. Any failure is
     * logged and becomes null.
     */
    protected String fetchResponse(Void... params) {
        try {
            return ApiClient.postRequest(this.actionName, this.messageJson, this.activity);
        } catch (Exception e) {
            Log.e("COG", "Exception during create json in GetHelpMail.java : " + e.getMessage());
            return null;
        }
    }

    /**
     * Only the GetHelpMail action has a success branch, which thanks the user and leaves the
     * screen; a successful reply for any other action just closes the dialog. Failed replies pass
     * their second '|'-separated field to the shared error handler, and null shows the no-internet
     * toast.
     */
    protected void handleResponse(String response) {
        if (this.progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(this.progressDialog);
        }
        if (response != null) {
            try {
                if (response.startsWith("true")) {
                    if (this.actionName.equals("GetHelpMail")) {
                        Toast.makeText(this.activity, R.string.success_need_message, Toast.LENGTH_SHORT).show();
                        this.activity.goBack();
                    }
                } else {
                    IxteNixUtils.handleErrorCode(this.activity, response.split("\\|")[1]);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during handling the result in GetHelpMail.java at: " + e.getMessage());
            }
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The Void[] copy only satisfies the typed helper. execute must be called with no
        // arguments or with nulls, since any other value throws ArrayStoreException.
        return fetchResponse(java.util.Arrays.copyOf(params, params.length, Void[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.activity.getString(R.string.loading));
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();
    }
}
