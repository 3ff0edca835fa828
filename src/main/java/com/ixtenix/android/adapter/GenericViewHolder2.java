package com.ixtenix.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Wrapper to minimize the calls to findViewById().
 * 
 * 
 */
class GenericViewHolder2 {

	/** Display Picture. */
	ImageView image;

	/** Generic Name. */
	TextView name;

	/** Generic manufacturer. */
	TextView manufacturer;

	/** Pack form. */
	TextView packForm;

	/** Price. */
	TextView price;

}
