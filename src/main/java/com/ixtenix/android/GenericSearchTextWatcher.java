/*
 * Drives the generic search as the user types. Each text change first cancels any search still
 * running. It then either resets the screen when the trimmed field is empty, or starts a new
 * GenericSearchTask once the field holds at least two characters. resultAdapter keeps the latest
 * task so that the next change can cancel it.
 */
package com.ixtenix.android;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

class GenericSearchTextWatcher implements TextWatcher{

    final GenericSearchList list;
    GenericSearchTextWatcher(GenericSearchList parent) {
        list = parent;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // cancel previous search query
        if (list.resultAdapter != null && list.resultAdapter.getStatus() != AsyncTask.Status.FINISHED){
            list.resultAdapter.cancel(true);
        }

        // The field is read and trimmed instead of using s, so text made only of spaces counts as
        // empty.
        String searchStr = list.searchField.getText().toString().trim();
        if (searchStr == null || searchStr.equals("")) {
            list.closeIcon.setVisibility(View.GONE);
            list.progressBar.setVisibility(View.GONE);
            list.searchCountDivider.setVisibility(View.GONE);
            list.searchResultCount.setText("");
            // The results are cleared and the adapter notified, so an emptied field also empties
            // the list.
            list.results.clear();
            ((BaseAdapter)list.resultsList.getAdapter()).notifyDataSetChanged();
        } else {
            try {
                // perform new search query if len > 1
                if (searchStr.length() > 1) {
                    // A single character starts nothing and leaves the earlier results on screen:
                    // "a" does not search, "ab" does.
                    list.resultAdapter = new GenericSearchTask(list);
                    list.resultAdapter.execute();
                }
            } catch (Exception e) {
                Log.e("Error", "JSON Encode error at " + e.toString());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
