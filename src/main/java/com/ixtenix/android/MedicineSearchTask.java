/*
 * Background task that posts a medicine search to the server and then, back on the UI thread,
 * fills the screen's result list. A successful reply is text of the form true|<JSON array>; any
 * other reply is read as an error code taken from after the pipe. A null reply shows the
 * missing-internet toast.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.adapter.MedicineNameAdapter;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@SuppressWarnings("rawtypes")
class MedicineSearchTask extends AsyncTask{
	
	final ReminderMedList medList;
	private String action;
	private String requestBody;
	
	public MedicineSearchTask(ReminderMedList medList,String action,String requestBody) {
		this.medList = medList;
		this.action = action;
		this.requestBody = requestBody;
	}		

	protected String requestSearch(String... params) {
		String httpResponse = null;
		try {
			// Any exception becomes its message text, which then goes down the error branch of
			// handleResult like any other reply that does not start with true.
			httpResponse =  ApiClient.postRequest(action, requestBody, medList);
			if (this.isCancelled()) {
				return null;
			}
		} catch (Exception e) {
			httpResponse = e.toString();
		}
		return httpResponse;
	}

	protected void handleResult(String jsonString) {
		
		if (jsonString != null) {
			try {
				if(jsonString.startsWith("true")){
					List<String> result = new ArrayList<String>();
					// The typed text is placed first, so the list offers what the user entered
					// ahead of the server matches; for example, the typed text plus three names
					// gives four rows.
					result.add(medList.searchEdit.getText().toString());
					String[] response = jsonString.split("\\|", 2);
					JSONArray resultJsonArray = new JSONArray(response[1]);

					for(int i=0;i<resultJsonArray.length();i++){
						result.add(resultJsonArray.getString(i));
					}
					
					MedicineNameAdapter adapter = new MedicineNameAdapter(medList,result);
					medList.resultList.setAdapter(adapter);

				}else{
					String response = jsonString.split("\\|")[1];
					IxteNixUtils.handleErrorCode(medList, response);
				}
			} catch (Exception e) {
				Log.e("Error", "JSON Decode error at " + e.toString());
			}
	}else{
		Toast.makeText(medList, medList.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
	}
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return requestSearch();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
	
}
