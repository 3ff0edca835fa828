/*
 * Adapter that shows a list of ModelMySubscription items, one inflated row each. Recycled rows are
 * reused through a view holder stored in each row's tag.
 */
package com.ixtenix.android.subscription;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtenix.android.R;

import java.util.ArrayList;

public class SubscriptionListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * Every element must be a ModelMySubscription, or getSubscription throws ClassCastException.
	 */
	private ArrayList subscriptions;

	public SubscriptionListAdapter(Context context, ArrayList subscriptions) {
		this.subscriptions = subscriptions;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ModelMySubscription getSubscription(int i) {
		return (ModelMySubscription) subscriptions.get(i);
	}

	@Override
	public int getCount() {
		return subscriptions.size();
	}

	@Override
	public Object getItem(int i) {
		return getSubscription(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return (long) 0;
	}

	@Override
	@SuppressLint("SetTextI18n")
	public View getView(int i, View view, ViewGroup viewgroup) {
		SubscriptionViewHolder subscriptionviewholder;
		// A new row stores its holder in the tag, and a recycled row reuses that holder, so it
		// skips the findViewById lookups.
		if (view == null) {
			view = inflater.inflate(R.layout.my_subscription_item, viewgroup, false);
			subscriptionviewholder = new SubscriptionViewHolder(this, view);
			view.setTag(subscriptionviewholder);
		} else {
			subscriptionviewholder = (SubscriptionViewHolder) view.getTag();
		}
		ModelMySubscription subscription = getSubscription(i);
		subscriptionviewholder.name.setText(subscription.getType());
		subscriptionviewholder.image.setBackgroundResource(subscription.getImageResource());
		System.out.println("startdate=" + subscription.getStartDate() + "endate=" + subscription.getEndDate());
		// A missing previous order, or "0", hides the last-delivery line. Both branches set
		// visibility, so a recycled row never keeps a stale line.
		if (subscription.getPrevOrder() == null || subscription.getPrevOrder().equals("0")) {
			subscriptionviewholder.lastDelivery.setVisibility(View.GONE);
		} else {
			subscriptionviewholder.lastDelivery.setVisibility(View.VISIBLE);
			subscriptionviewholder.lastDelivery.setText("Last Delivered on: " + subscription.getPrevOrder());
		}
		subscriptionviewholder.nextDelivery.setText("Next Delivery on : " + subscription.getNextOrder());
		subscriptionviewholder.daysLeft.setText(subscription.getDaysLeft() + " Days Left for next delivery");
		// The bar fills by days left out of total days: with 30 total and 10 left, it shows one
		// third.
		subscriptionviewholder.progressBar.setMax(subscription.getTotalDays());
		subscriptionviewholder.progressBar.setProgress(subscription.getDaysLeft());
		return view;
	}
}
