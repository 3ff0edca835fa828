/*
 * Ends a single-image pick. The tapped position's item is taken from the image adapter, and its
 * name is returned to the caller as SELECTED_IMAGE_PATH with RESULT_OK before the gallery activity
 * finishes.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixtenix.android.constant.SelectableItem;

class SinglePickClickListener implements AdapterView.OnItemClickListener {
	final GalleryActivity activity;

	SinglePickClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		SelectableItem selectableItem = activity.imageAdapter
				.getGalleryItem(position);
		// not checking for null since it should exist for sure
		Intent intent = new Intent().putExtra("SELECTED_IMAGE_PATH",
				selectableItem.name);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
