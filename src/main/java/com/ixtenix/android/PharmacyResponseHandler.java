/*
 * Parses a vendor-list reply into Pharmacy entries appended to the pharmacy list and refreshes its
 * adapter. When the list is still empty, it asks whether the user wants a pharmacy for their area.
 * The text after the first pipe must be a JSON array. It always clears the list's requested flag
 * at the end, even after a parse error, so the next page request can be issued.
 */
package com.ixtenix.android;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.BaseAdapter;

import com.ixtenix.android.callback.OnResultListener;
import com.ixtenix.android.constant.Pharmacy;

import org.json.JSONArray;
import org.json.JSONObject;

class PharmacyResponseHandler implements OnResultListener {
	final PharmacyList list;
	
	PharmacyResponseHandler (PharmacyList list)
	{
		this.list = list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(String id, String result) {
		try
		{
			// The split limit of 2 keeps any pipes inside the JSON as part of the payload.
			String json = result.split("\\|", 2)[1];
			JSONArray jsonArray = new JSONArray(json);
			for (int idx = 0; idx < jsonArray.length(); idx++)
			{
				JSONObject parent = jsonArray.getJSONObject(idx);
				Pharmacy pharmacy = new Pharmacy(
						parent.getString("pharmacy_id"), 
						parent.getString("locality"), 
						(float)parent.getDouble("discount"),
						parent.getString("rating"),
						parent.getString("delivery_time"));
				this.list.vendors.add(pharmacy);
			}
			// The text is replaced with the entry count of this reply alone, not the running total
			// of vendors.
			this.list.distanceText.setLength(0);
			this.list.distanceText.append(jsonArray.length());
			
			// notify the adapter the data is changed
			((BaseAdapter)this.list.listView.getAdapter()).notifyDataSetChanged();
			
			// show a dialog for the users asking if they like to get a pharmacy in there area
			if (this.list.vendors.isEmpty())
			{
				// ask user to share the contact details
				AlertDialog.Builder builder = new AlertDialog.Builder(this.list); 
			    // The prompt cannot be dismissed without choosing, since both buttons close the
			    // pharmacy list screen.
			    builder.setMessage(R.string.pharmacy_list_empty)
		        	.setCancelable(false)
		        	.setPositiveButton(R.string.yes, new NoPharmacyPositiveListener(this))
		        	.setNegativeButton(R.string.no, new NoPharmacyNegativeListener(this));
				
				builder.show();
			}
		}catch(Exception ex)
		{
			Log.e("COG", "Exception during handle json response in PharmacyList at: " + ex.getMessage());
		}
		
		this.list.requested=false;
	}
}
