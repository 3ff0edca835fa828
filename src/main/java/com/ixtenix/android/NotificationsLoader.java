/*
 * Fetches the user's notifications in the background and shows them on the NotificationList
 * screen. onPreExecute shows a spinner, and doInBackground posts "GetNotifications" with an empty
 * JSON body. onPostExecute parses the reply into Notification objects and sets a new
 * NotificationAdapter on the screen's list. Unlike the other loaders, this spinner can be
 * cancelled by the user.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.adapter.NotificationAdapter;
import com.ixtenix.android.constant.Notification;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NotificationsLoader extends AsyncTask<Void, Void, String> {

    ProgressDialog progressDialog;
    final NotificationList list;

    NotificationsLoader(NotificationList activity) {
        this.list = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestNotifications(params);
    }

    /**
     * Exceptions are not caught here; only a null return reaches the no-internet toast.
     */
    protected String requestNotifications(Void... params) {
        String inputStream;
        JSONObject payload = new JSONObject();
        inputStream = ApiClient.postRequest("GetNotifications", payload.toString(), list);
        return inputStream;
    }

    @Override
    protected void onPostExecute(String result) {
        showNotifications(result);
    }

    protected void showNotifications(String response) {
        // The user may already have cancelled the spinner, so dismissal depends on it still
        // showing.
        if (progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(progressDialog);
        }
        if (response != null) {
            try {
                if (response.startsWith("true")) {
                    // A limit of 2 keeps '|' characters inside the JSON payload.
                    JSONArray jsonArray = new JSONArray(response.split("\\|", 2)[1]);
                    if (jsonArray.length() > 0) {
                        // The font is loaded once and shared by every row through the adapter.
                        Typeface face = Typeface.createFromAsset(list.getAssets(), "fonts/opensans_regular.ttf");
                        List<Notification> notificationList = new ArrayList<Notification>();
                        for (int index = 0; index < jsonArray.length(); index++) {
                            // Each entry nests its data as Notification, holding a title plus a
                            // message object with type, message and code. The catch sits outside
                            // the loop, so a missing key drops the whole list.
                            JSONObject content = jsonArray.getJSONObject(index);
                            JSONObject notification = content.getJSONObject("Notification");
                            String title = notification.getString("title");
                            JSONObject messageObject = notification.getJSONObject("message");
                            String type = messageObject.getString("type");
                            String message = messageObject.getString("message");
                            String errorCode = messageObject.getString("code");
                            notificationList.add(new Notification(title, message, errorCode, type));
                        }
                        // A new adapter replaces any previous one rather than updating it.
                        list.notificationList.setAdapter(new NotificationAdapter(list, notificationList, face));
                    } else {
                        // Only the empty-state text is shown; the list itself is left as it was.
                        list.noItemText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reply not starting with "true" carries the error code as its second '|'
                    // field.
                    String errorCode = response.split("\\|")[1];
                    IxteNixUtils.handleErrorCode(list, errorCode);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during parse result in NotificationList at: " + e.toString());
            }
        } else {
            Toast.makeText(list, R.string.missing_internet, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(list);
        progressDialog.setMessage(list.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
