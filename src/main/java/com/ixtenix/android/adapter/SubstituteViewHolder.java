/*
 * Holds the views of one substitute row, filled in by SubstituteListAdapter.getView, plus the
 * adapter that created it.
 */
package com.ixtenix.android.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class SubstituteViewHolder {
	final SubstituteListAdapter adapter;
	public SubstituteViewHolder(SubstituteListAdapter adapter) {
		this.adapter = adapter;
	}
	TextView nameView;
	TextView manufacturerView;
	TextView priceView;
	TextView discountPriceView;
	RelativeLayout rowLayout;
}
