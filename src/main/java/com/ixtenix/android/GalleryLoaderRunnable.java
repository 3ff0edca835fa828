/*
 * Fetches the gallery's images from the activity, gives them to its image adapter and updates the
 * empty view. GalleryLoadThread posts it to the activity's handler, so it runs on that handler's
 * thread.
 */
package com.ixtenix.android;

import com.ixtenix.android.constant.SelectableItem;

import java.util.ArrayList;

class GalleryLoaderRunnable implements Runnable {
	final GalleryLoadThread loaderThread;

	GalleryLoaderRunnable(GalleryLoadThread loaderThread) {
		this.loaderThread = loaderThread;
	}

	/**
	 * Contains the logic to load images on thread.
	 */
	@Override
	public void run() {
		ArrayList<SelectableItem> mySelectableItemList = loaderThread.activity
				.fetchGalleryImages();
		loaderThread.activity.imageAdapter.setItems(mySelectableItemList);
		loaderThread.activity.updateEmptyView();
	}
}
