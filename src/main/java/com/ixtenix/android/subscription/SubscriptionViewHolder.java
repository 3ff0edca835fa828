/*
 * Caches the views of one subscription row, found once when the row is inflated, so the list
 * adapter can refill recycled rows without searching the layout again.
 */
package com.ixtenix.android.subscription;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtenix.android.R;

class SubscriptionViewHolder {
	ImageView image;
	TextView name;
	TextView lastDelivery;
	TextView nextDelivery;
	TextView daysLeft;
	ProgressBar progressBar;
	/**
	 * Kept as given; nothing in the holder reads it.
	 */
	final SubscriptionListAdapter adapter;

	public SubscriptionViewHolder(SubscriptionListAdapter listAdapter, View v) {
		super();
		adapter = listAdapter;
		image = (ImageView) v.findViewById(R.id.image);
		name = (TextView) v.findViewById(R.id.name);
		lastDelivery = (TextView) v.findViewById(R.id.lastdelivery);
		nextDelivery = (TextView) v.findViewById(R.id.next_delivery);
		daysLeft = (TextView) v.findViewById(R.id.daysleft_text);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
	}
}
