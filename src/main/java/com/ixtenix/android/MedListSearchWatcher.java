/*
 * Restarts the medicine name search each time the search box text changes. When the box is empty
 * it clears the results; otherwise it cancels any search still running and starts a new one with
 * the current text. The running task is kept on the medicine list screen so that the next
 * keystroke can find it and cancel it.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import org.json.JSONObject;

class MedListSearchWatcher implements TextWatcher{ 
	
	final ReminderMedList medList;
	
	MedListSearchWatcher(ReminderMedList medList){
		this.medList = medList;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
		String medsearch = medList.searchEdit.getText().toString();
		// An empty box removes the adapter, so old suggestions disappear without sending a
		// request.
		if (medsearch == null || medsearch.equals("")) {
			medList.resultList.setAdapter(null);
			return;
		}
		try {
			if (medList.medicineAdapter != null
					&& medList.medicineAdapter
							.getStatus() != AsyncTask.Status.FINISHED)
				medList.medicineAdapter.cancel(true);
			
			// Building the request body
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("medicine",
					medList.searchEdit.getText().toString());
			String jsonString = jsonObject.toString();
			
			medList.medicineAdapter = new
					MedicineSearchTask(medList,"SearchMedicine",jsonString);
			medList.medicineAdapter.execute();
			
			
		} catch (Exception e) {
			Log.e("Error", "JSON Encode error at " + e.toString());
		}
	}
	
}
