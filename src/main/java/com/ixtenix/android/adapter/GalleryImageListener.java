/*
 * Image-loading callback for gallery rows that shows the no_media placeholder while a load is
 * under way.
 */
package com.ixtenix.android.adapter;

import android.view.View;

import com.ixtenix.android.R;

class GalleryImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final GalleryAdapter adapter;
	final GalleryViewHolder holder;

	GalleryImageListener(GalleryAdapter gAdapter, GalleryViewHolder gViewHolder) {
		adapter = gAdapter;
		holder = gViewHolder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Uses the holder's image view, not the view argument.
		holder.image.setImageResource(R.drawable.no_media);
		super.onLoadingStarted(imageUri, view);
	}
}
