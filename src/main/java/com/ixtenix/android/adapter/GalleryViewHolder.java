/*
 * Holds a gallery row's image and check-box views, stored as the row's tag by GalleryAdapter.
 */
package com.ixtenix.android.adapter;

import android.widget.ImageView;

public class GalleryViewHolder {
	final GalleryAdapter adapter;
	ImageView image;
	ImageView checkBox;

	public GalleryViewHolder(GalleryAdapter gAdapter) {
		adapter = gAdapter;
	}
	
}
