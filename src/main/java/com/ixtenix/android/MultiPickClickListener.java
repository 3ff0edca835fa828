/*
 * Toggles the tapped gallery cell's selection in the image adapter by view and position; unlike
 * single pick, it does not finish the activity.
 */
package com.ixtenix.android;

import android.view.View;
import android.widget.AdapterView;

class MultiPickClickListener implements AdapterView.OnItemClickListener {
	final GalleryActivity activity;

	MultiPickClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		// Update check mark of the clicked view.
		activity.imageAdapter.toggleSelection(v, position);
	}
}
