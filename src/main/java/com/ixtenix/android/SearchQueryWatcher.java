/*
 * Restarts the product search on each change to the search box. Any search still running is
 * cancelled first, and then the trimmed, lower-cased text is written into the shared query
 * builder. Two or more characters start a new search. Empty text hides the close icon, progress
 * bar and divider, clears the count and the results, and refreshes the list.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

class SearchQueryWatcher implements TextWatcher{
	
	final SearchList searchList;
	final StringBuilder query;
	
	SearchQueryWatcher(SearchList searchList,StringBuilder query){
		this.searchList = searchList;
		this.query = query;
	}
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		if(searchList.searchAdapter!=null && searchList.searchAdapter.getStatus() != AsyncTask.Status.FINISHED){ //work around to cancel previous search call
			searchList.searchAdapter.cancel(true);
		}
	
		// The builder is changed in place, so every holder of this same object sees the new query.
		query.replace(0, query.length(),   searchList.searchEditText.getText().toString().trim().toLowerCase());
		
		if(!query.toString().equals("")){
			try {
				// A single character leaves the current results shown, but any earlier search has
				// already been cancelled above.
				if(query.length() > 1){ //prevent search for one letter words
					
					searchList.searchAdapter = new ProductSearchTask(searchList);
					searchList.searchAdapter.execute();
					
				}
			} catch (Exception e) {
				Log.e("Error", "JSON Encode error at " + e.toString());
			}
		}else{
			searchList.closeIcon.setVisibility(View.GONE);
			searchList.progressBar.setVisibility(View.GONE);
			searchList.resultDivider.setVisibility(View.GONE);
			
			searchList.resultCount.setText("");

			searchList.items.clear();
			
			((BaseAdapter)searchList.searchResultList.getAdapter()).notifyDataSetChanged();
		}
		
	}

}
