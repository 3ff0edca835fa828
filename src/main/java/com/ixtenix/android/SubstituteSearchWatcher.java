/*
 * Search-as-you-type for SearchSubstituteList. Each text change cancels the running
 * SubstituteSearchTask and starts a new one once the trimmed text has at least two characters.
 * When the field is empty, it clears the results.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

class SubstituteSearchWatcher implements TextWatcher{

    final SearchSubstituteList substituteList;

    SubstituteSearchWatcher(SearchSubstituteList substituteList) {
        this.substituteList = substituteList;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancel any search still running before starting a new one
        if (substituteList.substituteAdapter != null && substituteList.substituteAdapter.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(true) may interrupt the running network call, and the task's own isCancelled
            // check also drops its reply.
            substituteList.substituteAdapter.cancel(true);
        }
        String typedStr = substituteList.searchEditText.getText().toString().trim();
        if (typedStr != null && !typedStr.equals("")) {
            try {
                // A single character, for example "a", starts no search and leaves the previous
                // results on screen.
                if (typedStr.length() > 1) {
                    substituteList.substituteAdapter = new SubstituteSearchTask(substituteList);
                    // No real params are passed; SubstituteSearchTask reads the text from the
                    // field itself.
                    substituteList.substituteAdapter.execute(new String[0]);
                }
            } catch (Exception je) {
                Log.e("Error", "JSON Encode error at " + je.toString());
            }
        } else{
            // For empty text it hides the icon, progress bar and divider, clears the count and
            // items, and refreshes the adapter so the list empties.
            substituteList.closeIcon.setVisibility(View.GONE);
            substituteList.progressBar.setVisibility(View.GONE);
            substituteList.resultDivider.setVisibility(View.GONE);
            substituteList.resultCount.setText("");
            substituteList.items.clear();
            ((BaseAdapter) substituteList.resultList.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
