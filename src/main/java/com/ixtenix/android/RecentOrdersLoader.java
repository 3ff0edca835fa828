/*
 * Loads the first page of the user's past orders in the background, appends each one to the
 * screen's item list and then refreshes the list view. A progress bar is shown only while the
 * request runs. The reply is expected as true|<JSON> with an oldOrders array, and each entry
 * becomes a RecentOrder through one of three constructors chosen by its productType. Error replies
 * go to the shared error handler, and a null reply shows the missing-internet toast.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixtenix.android.constant.RecentOrder;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class RecentOrdersLoader extends AsyncTask<String, Void, String> {
	
	private ProgressBar progressBar;
	private String action;
	final RecentOrders orders;
	
	RecentOrdersLoader(RecentOrders orders,String action,ProgressBar progressBar) {
		this.orders = orders;
		this.action = action;
		this.progressBar = progressBar;
	}
	
	@Override
	protected void onPreExecute(){
		progressBar.setVisibility(View.VISIBLE);
	}
	
    protected String doInBackground(String... params) {
    	String httpResponse = null;
    	try {
    		
    		//Creating json object
    		JSONObject jsonObject = new JSONObject();
    		// Only page 1 is ever requested, so this task does not load older pages.
    		jsonObject.put("page","1");  
    		//Connection Call
    		httpResponse =  ApiClient.postRequest(action, jsonObject.toString(), orders);
    		
    	} catch (Exception e) {
    		// On failure the response stays null, which onPostExecute turns into the
    		// missing-internet toast.
    		Log.e("COG","Exception during create json in RecentOrders.java at: "+e.getMessage());
    	}
        return httpResponse;
    }

    protected void onPostExecute(String jsonString) {
    	progressBar.setVisibility(View.GONE);
	
		if (jsonString != null) {
			
			try {
				if(jsonString.startsWith("true")){
					
					// A limit of 2 splits only at the first pipe, so any pipes inside the JSON
					// stay intact.
					String[] response = jsonString.split("\\|", 2);
					JSONObject oldOrders = new JSONObject(response[1]);
					
					// oldOrders is read as a string and parsed again, so it may arrive either as
					// an embedded array or as JSON text.
					JSONArray itemsJsonArray = new JSONArray(oldOrders.getString("oldOrders"));
					JSONObject item;
					
					for(int i=0;i<itemsJsonArray.length();i++){
						item = itemsJsonArray.getJSONObject(i);
						// Medicine and Generic entries each read their own set of fields; any
						// other type is treated as a general product with brand and category
						// fields and an empty string array.
						if(item.getString("productType").equals("Medicine"))
						orders.items.add(new RecentOrder(item.getString("id"),
														 item.getString("name"),
														 IxteNixUtils.getFormCategory(item.getString("medType")),
														 item.getString("form"),
														 item.getBoolean("isPresReq"),
														 item.getInt("medQty"),
														 item.getString("manufacturer"),
														 (float)item.getDouble("price"),
														 (float)item.getDouble("discountedPrice"),
														 item.getString("size"),
														 item.getString("description"),
														 item.getBoolean("ifDetails"),
														 item.getString("thumbImageUrl"),
														 item.getString("Banned"),
														 item.getString("productType")));
						else if(item.getString("productType").equals("Generic"))
							orders.items.add(new RecentOrder(item.getString("id"),
							 		 item.getString("name"),
							 		item.getString("packForm"),
									item.getString("drugForm"),
									item.getString("packSize"),
									item.getString("manufacturer"),
									(float)item.getDouble("price"),
									(float)item.getDouble("discountedPrice"),
									item.getBoolean("isPresReq"),
									item.getBoolean("ifDetails"),
									item.getInt("medQty"),
									item.getString("thumbImageUrl"),
									item.getString("Banned"),
									item.getString("productType")));
							else
							orders.items.add(new RecentOrder(item.getString("id"),
							 		 item.getString("name"),
							 		item.getString("brand"),
							 		item.getString("manufacturer"),
									item.getString("mainCategory"),
									item.getString("subCategory"),
									item.getString("subSubCategory"),
									item.getString("productType"),
									item.getString("packSize"),
									new String[0],
									item.getString("thumbImageUrl"),
									(float)item.getDouble("price"),
									(float)item.getDouble("discountedPrice"),
									item.getInt("medQty"),
									item.getString("Banned")
									));
									
					}
					
					((BaseAdapter) orders.itemList.getAdapter()).notifyDataSetChanged();    						
				}else{
					// Without a limit, the split takes the text between the first and second pipes
					// as the error code; for example, false|42|x gives 42.
					String response = jsonString.split("\\|")[1];
					IxteNixUtils.handleErrorCode(orders, response);
				}
			} catch (Exception e) {
				// The list is still refreshed, so entries added before the bad item are shown.
				Log.e("Error", "JSON Decode error at " + e.toString());
				((BaseAdapter) orders.itemList.getAdapter()).notifyDataSetChanged();
			}
	}else{
		Toast.makeText(orders, orders.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
	}

    }
    
}
