/*
 * Holds the views of one medicine row, filled in by MedicineListAdapter.getView, plus the adapter
 * that created it.
 */
package com.ixtenix.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MedicineViewHolder {
	final MedicineListAdapter adapter;
	public MedicineViewHolder(MedicineListAdapter adapter) {
		this.adapter = adapter;
	}
	TextView nameView;
	TextView manufacturerView;
	TextView countView;
	TextView priceView;
	ImageView typeIcon;
}
