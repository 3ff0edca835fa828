package com.ixtenix.android.adapter;

import android.view.View;

import com.ixtenix.android.R;

class GalleryImageListener extends com.b.a.b.a.l {
	final GalleryAdapter adapter;
	final GalleryViewHolder holder;

	GalleryImageListener(GalleryAdapter gAdapter, GalleryViewHolder gViewHolder) {
		adapter = gAdapter;
		holder = gViewHolder;
	}

	/**
	 * Shows the no_media drawable on the holder's image, then defers to the superclass.
	 */
	@Override
	public void a(String imageUri, View view) {
		holder.image.setImageResource(R.drawable.no_media);
		super.a(imageUri, view);
	}
}
