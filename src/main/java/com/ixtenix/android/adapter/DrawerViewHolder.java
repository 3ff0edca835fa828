package com.ixtenix.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View container.
 */
class DrawerViewHolder {

	/** Icon. */
	ImageView icon;

	/** Item name. */
	TextView name;
}
