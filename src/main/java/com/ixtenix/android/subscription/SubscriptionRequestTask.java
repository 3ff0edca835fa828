/*
 * Runs one of three server requests off the main thread for the subscription-editing screen,
 * chosen by the first execute argument: fetching saved addresses for the selected city, saving the
 * edited address, or updating the subscription. onPreExecute shows a blocking spinner.
 * doInBackground builds a JSON body from the activity's fields and sends it along with the
 * activity's prescriptions. onPostExecute hides the spinner and reads a reply that starts with a
 * status, followed by a bar and a payload. A successful address edit starts a fresh task for the
 * subscription update, so saving runs two requests in that order; a successful update resets
 * Splash.items and Splash.message and opens Home.
 */
package com.ixtenix.android.subscription;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.Home;
import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class SubscriptionRequestTask extends AsyncTask<String, Void, String> {

	final EditSubscriptionActivity activity;
	private ProgressDialog progressDialog;
	/**
	 * Set from params[0] in doInBackground and read again in onPostExecute to choose how the reply
	 * is handled; an AsyncTask runs only once, so the value stays fixed between the two.
	 */
	private String requestType;
	
	SubscriptionRequestTask(EditSubscriptionActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	protected String doInBackground(String... params) {
		try{
			// Any other request name sends an empty JSON object, since none of the branches below
			// match it.
			requestType=params[0];
			JSONObject jobj = new JSONObject();
			if(requestType.equals("GetMyAddresses"))
				jobj.put("city", IxteNixUtils.getSelectedCity(activity));
			else if(requestType.equals("EditMyAddress"))
			{
				jobj.put("id", activity.address.getId());
				jobj.put("label", activity.address.getLabel());
				jobj.put("name", activity.nameText);
				jobj.put("mobile", activity.phoneText);
				jobj.put("gender", activity.gender);
				jobj.put("dob", activity.dobText);
				jobj.put("houseno", activity.address.getHouseNo());
				jobj.put("street", activity.address.getStreet());
				jobj.put("locality", activity.address.getLocality());
				jobj.put("city", activity.address.getCity());
				jobj.put("lat", activity.address.getLat());
				jobj.put("long", activity.address.getLng());
				jobj.put("pin", "");
			}
			else if(requestType.equals("UpdateSubscription"))
			{
				// The start date text must be a two-digit day, a two-digit month and a four-digit
				// year joined by hyphens; if parsing fails it throws, the catch below handles it,
				// and the task returns null.
				SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
				Date sd=sdf.parse(activity.startDateText);
				// StartDate is sent as epoch milliseconds for midnight of that day in the device's
				// default time zone.
				long lsd=sd.getTime();
				JSONArray oldPrescriptions=new JSONArray();
				// Only the paths of uploaded prescriptions go into OldPrescriptions.
				for(Prescription p:activity.prescriptions)
				{
					if(p.isUploaded())
						oldPrescriptions.put(p.getPath());
				}
				jobj.put("SubscriptionId", activity.subscription.getId());
				jobj.put("OldPrescriptions", oldPrescriptions);
				jobj.put("AddressRef", activity.address.getId());
				jobj.put("Type", activity.subscription.getType());
				jobj.put("QuestionAnswers", activity.subscription.getQuestionAnswers());
				jobj.put("PrescriptionRemark", Splash.message);
				jobj.put("Frequency", activity.frequency);
				jobj.put("StartDate", lsd);	
				jobj.put("Upto", activity.duration);
				jobj.put("Comment", activity.commentText);
			}
			System.out.println("SUSCRIPTION REQUEST ="+jobj);
			// The reply string from ApiClient.sendRequest is handed to onPostExecute as its
			// result.
			return ApiClient.sendRequest(requestType,jobj.toString(),activity,activity.prescriptions);
		}
		catch(Exception e)
		{
			// Any exception while building or sending ends with null, which onPostExecute reports
			// the same way as a network failure, with the missing-internet toast.
			Log.e("COG", "Exception during create json for apply promo code or get alert notes or get address list at: "+e.getMessage());
		}
		return null;
	}
	 
	@Override
	protected void onPostExecute(String result) {
		// onPreExecute creates progressDialog before this method runs, so it is set here.
		if(progressDialog.isShowing()){
	        IxteNixUtils.dismissDialog(progressDialog);
	    }
		System.out.println("REVIEW ORDER DATASYNC TASK ="+result);
		if(result!=null){
	        try{
	            // Only a reply that starts with true counts as success; for any other reply, the
	            // text after the first bar is shown to the user.
	            if(result.startsWith("true"))
	            {
	               
	                if(requestType.equals("GetMyAddresses"))
	                {
	                	String msg="";
	                	// A limit of 2 splits only at the first bar, so a payload that itself
	                	// contains bars stays whole; for example, true|[{...}] gives arr[1] =
	                	// [{...}].
	                	String[] arr   = result.split("\\|", 2);
                    	if(arr.length>0)
                    		msg = arr[1];
                    	JSONArray array=new JSONArray(msg);
        				if(array.length()>0){
        					for(int i=0;i<array.length();i++){
        						JSONObject json=array.getJSONObject(i);
        						// Each address object needs all ten keys, because getString throws
        						// on a missing one; that throw leaves the loop through the catch
        						// below, and the addresses added so far stay in the list.
        						Address a=new Address(json.getString("id"),json.getString("Label"),json.getString("Name"),
        								json.getString("Mobile"),json.getString("HouseNo"),json.getString("Street"),
        								json.getString("Locality"),json.getString("City"),json.getString("Lat"),json.getString("Lng"));
        						// New entries are appended to whatever addressList already holds.
        						activity.addressList.add(a);
        					}
        				}
	                }
	                else if(requestType.equals("EditMyAddress"))
	                {
	                	// A new task is required because this one has already run; the update then
	                	// sends the id of the address just saved as AddressRef.
	                	SubscriptionRequestTask task = new SubscriptionRequestTask(activity);
	                    task.execute("UpdateSubscription");
	                }
	                else if(requestType.equals("UpdateSubscription"))
	                {
	                	// Splash.message was sent as PrescriptionRemark in the update body, so it
	                	// and Splash.items are reset only after the server accepts the update.
	                	Splash.items.clear();
	        			Splash.message="";
	        			Intent i=new Intent(activity,Home.class);
	        			activity.startActivity(i);
	                }
	            }
	            else{
	            	String msg="";
                	// The same first-bar split as above, here used to extract the error message
                	// text.
                	String[] arr   = result.split("\\|", 2);
                	if(arr.length>0)
                		msg = arr[1];
	            	IxteNixUtils.showMessage(activity, msg);
	            }
	        }
	        catch(Exception e){
	            Log.e("COG", "Exception during applying promo code or getting alert notes or getting address list at: "+e.getMessage());
	        }
	    }
			else
			{
	            // network problem.
				Toast.makeText(activity, activity.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
	    }
	}
	
	@Override
    protected void onPreExecute() {
        // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
        // dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
