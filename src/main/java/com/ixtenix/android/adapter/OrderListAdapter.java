/*
 * List adapter rendering order records as rows with a date taken from the order id, a styled
 * status and, by title, the order number, item text, amount and icon for medicine or diet orders.
 * Pending orders show a pending layout and get a help link that opens NeedHelpClickListener. A tap
 * on any row opens OrderClickListener.
 */
package com.ixtenix.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.OrderRecord;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint({ "InflateParams","SimpleDateFormat" })
public class OrderListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List orders;
	Activity activity;

	// The context must be an Activity; the cast fails with ClassCastException otherwise.
	public OrderListAdapter(Context context, List orders) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.orders = orders;
		activity = (Activity) context;
	}

	public OrderRecord getOrder(int position) {
		return (OrderRecord) orders.get(position);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final OrderRecord order = getOrder(position);

		if (view == null) {
			view = inflater.inflate(R.layout.my_order_item, null);
		}

		// A fresh holder is built on each bind and not stored on the view, so the lookups below
		// run every time.
		OrderViewHolder holder = new OrderViewHolder(this);
		holder.dateView = (TextView) view
				.findViewById(R.id.date_tv);
		holder.orderNoView = (TextView) view
				.findViewById(R.id.orderno_tv);
		holder.itemView = (TextView) view
				.findViewById(R.id.item_tv);
		holder.needHelpView = (TextView) view
				.findViewById(R.id.need_help);
		holder.amountView = (TextView) view
				.findViewById(R.id.amount_tv);
		holder.orderImage = (ImageView) view
				.findViewById(R.id.order_iv);
		holder.statusView = (TextView) view
				.findViewById(R.id.status_tv);
		holder.pendingLayout = (RelativeLayout)view.findViewById(R.id.order_pending_rl);
		// getOrderId() is handed to SimpleDateFormat.format, which accepts a Date or a Number as
		// milliseconds, so the id is used as a timestamp.
		holder.dateView.setText(new SimpleDateFormat("dd MMM, yyyy").format(order.getOrderId()));
		// Reset to visible because a recycled row may have had the amount hidden.
		holder.amountView.setVisibility(View.VISIBLE);
		if(order.getStatus().equalsIgnoreCase("PENDING"))
		{
		   holder.pendingLayout.setVisibility(View.VISIBLE);	
		}else
		{
			holder.pendingLayout.setVisibility(View.GONE);
		}
		holder.statusView.setText(IxteNixUtils.capitalizeWords(order.getStatus()));
		
		System.out.println("statusTV="+order.getStatus());
		IxteNixUtils.setOrderStatusStyle(order
				.getStatus(), holder.statusView,true, activity);

		// Titles other than "Medicine" and "Diet" leave the number, item, amount and image as the
		// reused view had them.
		if (order.getTitle().equals("Medicine")) {
			holder.orderNoView.setText(activity
					.getString(R.string.order_no)
					+ order.getMedicineOrder().getOrderId());
			holder.itemView.setText(IxteNixUtils.formatItemCount(
					activity, order.getMedicineOrder().getItemCount()));
			holder.amountView
					.setText(activity.getString(R.string.rupee)
							+ order.getMedicineOrder().getPayableAmount());
			holder.orderImage.setImageResource(R.drawable.cart);

			// The "0" prefix lets an empty amount parse: "" becomes "0" and hides the amount, and
			// "12.5" becomes "012.5" or 12.5.
			if ((Float.parseFloat("0" + order.getMedicineOrder().getPayableAmount())) == 0) {
				holder.amountView.setVisibility(View.GONE);
			}
		} else if (order.getTitle().equals("Diet")) {
			holder.orderNoView.setText(activity
					.getString(R.string.order_no)
					+ order.getFitnessOrder().getOrderNo());
			holder.itemView.setText(order.getFitnessOrder().getItemName());
			// Same "0" prefix, so empty fields count as 0; for example subtotal "500" and discount
			// "50" show a total of 450.
			int subTotal = Integer.parseInt("0"+order.getFitnessOrder().getSubTotal());
			int discount = Integer.parseInt("0"+order.getFitnessOrder().getDiscount());
			int total = subTotal - discount;
			
			holder.amountView.setText(activity.getString(R.string.rupee) + total);
			holder.orderImage.setImageResource(R.drawable.medidiet_my_order);
		}
		
		// Only pending orders get a help handler; the row handler below is set for all.
		if(order.getStatus().equalsIgnoreCase("PENDING"))
		{		
			holder.needHelpView.setOnClickListener(new NeedHelpClickListener(this, order));
		}
		view.setOnClickListener(new OrderClickListener(this, order));
		return view;
	}
	
}
