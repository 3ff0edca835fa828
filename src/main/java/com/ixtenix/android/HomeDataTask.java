/*
 * Fetches one kind of home-screen data from the server in the background and applies it to the
 * Home activity on the UI thread. The request type set at construction chooses both the parameters
 * sent and how the reply is parsed: latest offers, the first vaccination profile, up to three
 * recent orders, or the full subscription list. A progress bar is shown before the request and
 * hidden when the reply arrives. A failed status is passed on as an error code, a null reply is
 * reported as missing internet, and any parsing exception is only logged.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixtenix.android.constant.LatestOffer;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.constant.RecentOrder;
import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.android.subscription.ModelMySubscription;
import com.ixtenix.android.subscription.ModelSubscriptionAddress;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeDataTask
  extends AsyncTask<String, String, String>
{
  /**
   * One of GetLatestOffers, GetVaccinationProfiles, RecentOrders or GetSubscriptions; any other
   * value is sent with an empty JSON body, and a successful reply to it changes nothing on screen.
   */
  private String requestType;
  private ProgressBar progressBar;
  final Home home;
  
  HomeDataTask(Home home, String requestType, ProgressBar progressBar)
  {
    this.home = home;
    this.requestType = requestType;
    this.progressBar = progressBar;
  }
  
  /**
   * Builds the request body for the request type and posts it, returning the raw reply, or null if
   * an exception is thrown.
   */
  protected String fetchData(String... arg0)
  {
    try
    {
      JSONObject data = new JSONObject();
      // Latest offers are filtered by the selected city, and recent orders ask for the first page
      // only.
      if (this.requestType.equals("GetLatestOffers")) {
        data.put("city", IxteNixUtils.getSelectedCity(this.home));
      } else if (this.requestType.equals("GetVaccinationProfiles")) {
        // vaccination profiles are requested without parameters
      } else if (this.requestType.equals("RecentOrders")) {
        data.put("page", "1");
      }
      String response = ApiClient.postRequest(this.requestType, data.toString(), this.home);
      return response;
    }
    catch (Exception e)
    {
      Log.e("COG", "Exception during create json in Home.java at: " + e.getMessage());
    }
    return null;
  }
  
  protected String doInBackground(String... params)
  {
    return fetchData(params);
  }
  
  protected void onPreExecute()
  {
    this.progressBar.setVisibility(0);
  }
  
  protected void onPostExecute(String response)
  {
    // 8 is View.GONE; the bar is hidden before any branch runs, so it also disappears on failure.
    this.progressBar.setVisibility(8);
    if (response != null) {
      try
      {
        // response format: "<status>|<payload>"
        if (response.startsWith("true")) {
          // Only the branch that matches the request type runs.
          if (this.requestType.equals("GetLatestOffers"))
          {
            // All the text after the first '|' is parsed, so the payload may itself contain '|'.
            JSONArray latestListArray = new JSONArray(response.split("\\|", 2)[1]);
            List<LatestOffer> latestOffers = new ArrayList();
            // Every offer object must have url, productType and subCategory; a missing key throws,
            // the catch below drops the whole list, and showOffers is not called.
            for (int i = 0; i < latestListArray.length(); i++)
            {
              JSONObject jLatest = latestListArray.getJSONObject(i);
              latestOffers.add(new LatestOffer(jLatest.getString("url"), jLatest.getString("productType"), jLatest.getString("subCategory")));
            }
            this.home.showOffers(latestOffers);
          }
          else if (this.requestType.equals("GetVaccinationProfiles"))
          {
            JSONArray profileArray = new JSONArray(response.split("\\|", 2)[1]);
            // Only the first profile is shown; an empty array swaps the vaccination card for the
            // banner instead.
            if (profileArray.length() > 0)
            {
              JSONObject jProfile = profileArray.getJSONObject(0);
              ArrayList<Prescription> medicines = new ArrayList();
              JSONArray mArray = jProfile.getJSONArray("prescriptions");
              for (int i = 0; i < mArray.length(); i++) {
                medicines.add(new Prescription(mArray.getString(i), true, ""));
              }
              VacProfile vacProfile = new VacProfile(jProfile.getString("id"), jProfile.getString("name"), jProfile.getString("gender"), jProfile.getLong("dob"), jProfile.getString("bloodGroup"), jProfile.getString("profileImage"), jProfile.getString("profileType"), medicines, VacProfile.vaccines(jProfile.getJSONArray("dueVaccinations")), null);
              ((ImageView)this.home.findViewById(R.id.vac_banner_iv)).setVisibility(8);
              ((RelativeLayout)this.home.findViewById(R.id.my_vac_rl)).setVisibility(0);
              this.home.setupVaccinationCard(vacProfile);
            }
            else
            {
              ((ImageView)this.home.findViewById(R.id.vac_banner_iv)).setVisibility(0);
              ((RelativeLayout)this.home.findViewById(R.id.my_vac_rl)).setVisibility(8);
            }
          }
          else if (this.requestType.equals("RecentOrders"))
          {
            ArrayList<RecentOrder> recentOrders = new ArrayList();
            JSONObject result = new JSONObject(response.split("\\|", 2)[1]);
            // The array is read with getString and parsed again.
            JSONArray orderArray = new JSONArray(result.getString("oldOrders"));
            for (int i = 0; i < orderArray.length(); i++)
            {
              JSONObject jOrder = orderArray.getJSONObject(i);
              // Medicine and Generic orders each use their own constructor and keys; every other
              // product type is read with the general product fields and an empty String array.
              if (jOrder.getString("productType").equals("Medicine")) {
                recentOrders.add(new RecentOrder(jOrder.getString("id"), jOrder.getString("name"), IxteNixUtils.getFormCategory(jOrder.getString("medType")), jOrder.getString("form"), jOrder.getBoolean("isPresReq"), jOrder.getInt("medQty"), jOrder.getString("manufacturer"), (float)jOrder.getDouble("price"), (float)jOrder.getDouble("discountedPrice"), jOrder.getString("size"), jOrder.getString("description"), jOrder.getBoolean("ifDetails"), jOrder.getString("thumbImageUrl"), jOrder.getString("Banned"), jOrder.getString("productType")));
              } else if (jOrder.getString("productType").equals("Generic")) {
                recentOrders.add(new RecentOrder(jOrder.getString("id"), jOrder.getString("name"), jOrder.getString("packForm"), jOrder.getString("drugForm"), jOrder.getString("packSize"), jOrder.getString("manufacturer"), (float)jOrder.getDouble("price"), (float)jOrder.getDouble("discountedPrice"), jOrder.getBoolean("isPresReq"), jOrder.getBoolean("ifDetails"), jOrder.getInt("medQty"), jOrder.getString("thumbImageUrl"), jOrder.getString("Banned"), jOrder.getString("productType")));
              } else {
                recentOrders.add(new RecentOrder(jOrder.getString("id"), jOrder.getString("name"), jOrder.getString("brand"), jOrder.getString("manufacturer"), jOrder.getString("mainCategory"), jOrder.getString("subCategory"), jOrder.getString("subSubCategory"), jOrder.getString("productType"), jOrder.getString("packSize"), new String[0], jOrder.getString("thumbImageUrl"), (float)jOrder.getDouble("price"), (float)jOrder.getDouble("discountedPrice"), jOrder.getInt("medQty"), jOrder.getString("Banned")));
              }
              // Stops after index 2, so at most three orders are parsed; for example, ten orders
              // give three RecentOrder entries, while showRecentOrders still receives the full
              // count of 10.
              if (i == 2) {
                break;
              }
            }
            // With an empty oldOrders array nothing is shown, and the recent orders section keeps
            // its previous state.
            if (!recentOrders.isEmpty()) {
              this.home.showRecentOrders(orderArray.length(), recentOrders);
            }
          }
          else if (this.requestType.equals("GetSubscriptions"))
          {
            System.out.println("SUBSCRIPTION RESULT=" + response);
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm a");
            // Home.subscriptions is a static list, so it is emptied before refilling; without
            // this, each refresh would append duplicates.
            Home.subscriptions.clear();
            JSONArray array = new JSONArray(response.split("\\|", 2)[1]);
            for (int i = 0; i < array.length(); i++)
            {
              int img = 0;
              JSONObject jSubscription = array.getJSONObject(i);
              JSONObject jAddress = jSubscription.getJSONObject("address");
              String type = jSubscription.getString("type");
              // Maps the subscription type to its icon; an unknown type leaves img at 0.
              if (type.equals("Diabetes")) {
                img = R.drawable.icdiabetes;
              } else if (type.equals("Thyroid")) {
                img = R.drawable.icthyroid;
              } else if (type.equals("Arthritis")) {
                img = R.drawable.icarthitis;
              } else if (type.equals("Cholestrol")) {
                img = R.drawable.iccholestrol;
              } else if (type.equals("Custom")) {
                img = R.drawable.iccustomadd;
              }
              ArrayList<Prescription> prescriptions = new ArrayList();
              JSONArray prescriptionArray = jSubscription.getJSONArray("Prescriptions");
              for (int p = 0; p < prescriptionArray.length(); p++) {
                // Every prescription gets today's date formatted as dd MMM, taken from cal1, which
                // is created once before the loop.
                prescriptions.add(new Prescription(prescriptionArray.getString(p), true, sdf1.format(cal1.getTime())));
              }
              ModelSubscriptionAddress address = new ModelSubscriptionAddress(jAddress.getString("id"), jAddress.getString("CustomerRef"), jAddress.getString("Name"), jAddress.getString("Gender"), jAddress.getString("DOB"), jAddress.getString("Mobile"), jAddress.getString("HouseNo"), jAddress.getString("Street"), jAddress.getString("Locality"), jAddress.getString("City"), jAddress.getString("Lat"), jAddress.getString("Lng"), jAddress.getString("Label"));
              Date dt1 = new Date();
              // Dates arrive as epoch-millisecond strings; a non-numeric value throws, which skips
              // refreshSubscription and leaves the list filled only up to that entry.
              dt1.setTime(Long.parseLong(jSubscription.getString("startDate")));
              String startDate = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(dt1);
              Date dt2 = new Date();
              dt2.setTime(Long.parseLong(jSubscription.getString("endDate")));
              String endDate = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(dt2);
              String prevDate = null;
              // A prevOrder of "0" means there is no previous order and is kept as the literal
              // "0"; any other value is formatted as a date.
              if ((!jSubscription.getString("prevOrder").equals("0")) && (jSubscription.getString("prevOrder") != null))
              {
                Date dt3 = new Date();
                dt3.setTime(Long.parseLong(jSubscription.getString("prevOrder")));
                prevDate = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(dt3);
              }
              else
              {
                if (jSubscription.getString("prevOrder").equals("0")) {
                  prevDate = "0";
                }
                if (jSubscription.getString("prevOrder") == null) {
                  prevDate = null;
                }
              }
              Date dt4 = new Date();
              dt4.setTime(Long.parseLong(jSubscription.getString("nextOrder")));
              String nextDate = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(dt4);
              Date dt5 = new Date();
              dt5.setTime(Long.parseLong(jSubscription.getString("createdAt")));
              String created = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(dt5);
              Date today = new Date(System.currentTimeMillis());
              // Whole days from today to the next order, counted with epoch-day division: a next
              // order on epoch day 20 and now on day 18 gives 2.
              int noOfDays = (int)(dt4.getTime() / 86400000L - (int)(today.getTime() / 86400000L));
              System.out.println("difference=" + noOfDays);
              // Days from creation to the next order, computed the same way; for example, created
              // on epoch day 5 with the next order on day 35 gives 30.
              int since = (int)(dt4.getTime() / 86400000L - (int)(dt5.getTime() / 86400000L));
              // A next order on the previous epoch day shows as 0 days; other negative values are
              // kept.
              if (noOfDays == -1) {
                noOfDays = 0;
              }
              Home.subscriptions.add(new ModelMySubscription(jSubscription.getString("subscriptionId"), jSubscription.getString("type"), jSubscription.getString("questionAnswers"), jSubscription.getString("frequency"), startDate, endDate, prevDate, nextDate, jSubscription.getString("Comment"), img, address, prescriptions, noOfDays, since, created));
            }
            this.home.refreshSubscription();
          }
        }
        else
        {
          // On failure the error code is the second '|'-separated field; a reply without a '|'
          // throws here and is only logged.
          String errorCode = response.split("\\|")[1];
          IxteNixUtils.handleErrorCode(this.home, errorCode);
        }
      }
      catch (Exception e)
      {
        Log.e("Error", "JSON Decode error at " + e.toString());
      }
    } else {
      // A null reply is reported as missing internet; 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.home, this.home.getString(R.string.missing_internet), 0).show();
    }
  }
}
