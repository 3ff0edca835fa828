package com.ixtenix.android;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Search Text Watcher
 * Used for: Watch editText onchange event to fetch search result list from server
 */
class SearchTextWatcher implements TextWatcher {

    final BuyMedicineSearchSubItemList searchList;

    SearchTextWatcher(BuyMedicineSearchSubItemList activity) {
        this.searchList = activity;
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

        // If search request already launch then kill them
        if (searchList.listAdapter != null && searchList.listAdapter.getStatus() != AsyncTask.Status.FINISHED) {
            searchList.listAdapter.cancel(true);
        }

        String searchTerm = searchList.searchEditText.getText().toString().trim();
        if (searchTerm == null || searchTerm.equals("")) {
            // Hide close search icon & loader
            searchList.clearIcon.setVisibility(View.GONE);
            searchList.progressBar.setVisibility(View.GONE);

            // Hide count bar
            searchList.searchCountDivider.setVisibility(View.GONE);
            searchList.searchResultCount.setText("");

            // Remove previous searched items
            searchList.listItems.clear();

            // Update on UI
            ((BaseAdapter)searchList.searchResults.getAdapter()).notifyDataSetChanged();

        } else {
            try {
                if (searchTerm.length() > 1) {
                    searchList.listAdapter = new SearchResultAdapter(searchList);
                    searchList.listAdapter.execute();
                }
            } catch (Exception e) {
                Log.e("Error", "JSON Encode error at " + e.toString());
            }
        }
    }

}
