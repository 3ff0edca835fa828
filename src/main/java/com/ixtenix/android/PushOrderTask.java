/*
 * Places a health package order from the Try Me page off the main thread. buildOrderJson gathers
 * the package, sub-package, city, goals, free-diet flag, session, mobile number and the chosen
 * date and slot start time, and posts them as PushHealthPackOrder. On success, handleOrderResult
 * either records that the free diet is used and opens the booking-completed screen, or opens the
 * payment screen with the amount and order details. A failure reply passes its error code on and,
 * if it has a third part, reloads the slots from it. The page's progress bar stays visible for the
 * whole request.
 */
package com.ixtenix.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.constant.Duration;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

// An asyncronous task to push health order along with other details.
class PushOrderTask extends AsyncTask<Void, Void, String> {

    final TryMe activity;

    PushOrderTask(TryMe page) {
        this.activity = page;
    }

    protected String buildOrderJson(Void... voids) {
        String result = null;
        JSONObject orderDetails = new JSONObject();

        try {
            orderDetails.put("packageId", activity.packageId);
            orderDetails.put("subPackageId", activity.subPack.getId());
            orderDetails.put("city", activity.city);
            // Goals come from the page's launching intent; getStringExtra gives null when the
            // extra is absent.
            String goals = activity.getIntent().getStringExtra("GOALS");
            orderDetails.put("goals", goals);
            orderDetails.put("freeDietUsed", activity.freeDietUsed);
            orderDetails.put("sessionId", activity.selectedSession.getId());

            // Push mobile number that user has entered from input box.
            orderDetails.put("mobile", activity.mobileField.getText().toString().trim());

            // Parse the date time string to push time in milliseconds to backend.
            DateFormat format = new SimpleDateFormat("dd-MMM-yyyyhh:mm aa");
            // The date text and the start of the chosen slot are joined with no separator to match
            // the pattern, e.g. a slot label "10:00 AM - 11:00 AM" contributes "10:00 AM"; text
            // that does not match throws, which is only logged and leaves the result null.
            Date date = format.parse(activity.dateText.getText().toString() +
                    activity.timeSpinner.getSelectedItem().toString().split(" - ")[0]);
            orderDetails.put("datetime", date.getTime());

            result = ApiClient.postOrder("PushHealthPackOrder", orderDetails.toString(), activity);

        } catch (Exception e) {
            Log.e("COG", "Exception during create json to push order on Try-Me page at: " + e.getMessage());
        }

        return result;
    }

    protected void handleOrderResult(String result) {
        // Once data is fetched stop showing progress bar.
        activity.pageProgress.setVisibility(View.GONE);

        if (result != null) {
            try {
                if (result.startsWith("true")) {
                    JSONObject details = new JSONObject(result.split("\\|", 2)[1]);
                    String txnId = details.getString("transactionRef");

                    // For a free-diet order no payment screen is shown, and the flag is cleared
                    // both in Splash and in preferences even if the transaction reference turns
                    // out empty.
                    if (activity.freeDietUsed) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                        SharedPreferences.Editor spe = sp.edit();
                        Splash.freeDietExists = false;
                        spe.putBoolean("FREE_DIET_EXISTS", Splash.freeDietExists);
                        spe.commit();
                        Intent success = new Intent(activity, BookingCompleted.class);
                        // An empty or "0" transaction reference is treated as a failed booking and
                        // also shows an error toast.
                        if (!txnId.equals("") && !txnId.equals("0")) {
                            success.putExtra("BOOKING_STATUS", "SUCCESS");
                        } else {
                            success.putExtra("BOOKING_STATUS", "FAILED");
                            Toast.makeText(activity, R.string.error_free_diet_session, Toast.LENGTH_LONG).show();
                        }
                        success.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivity(success);
                        activity.closeScreen();
                    } else {
                        // myCredits arrives as a string; a non-numeric value throws, so the
                        // payment screen is not opened.
                        int myCredits = Integer.parseInt(details.getString("myCredits"));
                        Intent booking = new Intent(activity, PaymentSlidingTabs.class);
                        booking.putExtra("TXN_ID", txnId);
                        // Prefixing "0" lets an empty price parse as 0, and a price of "500"
                        // becomes "0500", which parses as 500.
                        int charges = Integer.parseInt("0" + activity.selectedSession.getPrice());
                        booking.putExtra("AMOUNT", charges);
                        booking.putExtra("MYCREDITS", myCredits);
                        booking.putExtra("SUBPACK_NAME", activity.subPack.getName());
                        // durationIndex must be a valid index into the sub-package's durations
                        // list.
                        Duration selectedDuration = activity.subPack.getDurations().get(activity.durationIndex);
                        booking.putExtra("DURATION", selectedDuration.getTitle());
                        booking.putExtra("SESSION_COUNT", activity.selectedSession.getSessionCount());
                        booking.putExtra("MOBILE", activity.mobileField.getText().toString().trim());
                        booking.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivity(booking);
                    }

                } else {
                    // With no limit, "false|CODE" gives only the code, while "false|CODE|[...]"
                    // also carries a new slot array that replaces activity.dates.
                    String[] strs = result.split("\\|");
                    String ex = strs[1];
                    IxteNixUtils.handleErrorCode(activity, ex);
                    if (strs.length == 3) {
                        activity.dates = new JSONArray(strs[2]);
                        activity.showSlots();
                    }
                }
            } catch (Exception e) {
                Log.e("COG", "Exception while fetch data after push order on Try-Me page at: " + e.getMessage());
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return buildOrderJson(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        handleOrderResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Before starting task show progress bar for ordering.
        activity.pageProgress.setVisibility(View.VISIBLE);
    }

}
