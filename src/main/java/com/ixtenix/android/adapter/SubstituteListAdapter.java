/*
 * Lists substitute medicines, each with its name, its manufacturer, its full price struck through
 * and its discounted price. Every row gets a click listener that opens the detail screen for that
 * row's Medicine. activity and trigger are package-visible so the listener can read them.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.Medicine;

import java.util.List;

public class SubstituteListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List medicines;
	/**
	 * Left package-private so SubstituteClickListener can start activities with it.
	 */
	Activity activity;
	int trigger;

	public SubstituteListAdapter(Activity activity,int trigger,List medicines) {
		this.activity = activity;
		this.trigger = trigger;
		this.medicines = medicines;
	}

	@Override
	public int getCount() {
		return medicines.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The inflater is fetched on the first getView call and kept.
		if (inflater == null) {
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.med_substitute_item, null);
		}
		// A new holder is made on each call and is not stored on the row.
		SubstituteViewHolder holder = new SubstituteViewHolder(this);
		
		Medicine medicine = (Medicine)medicines.get(position);
		
		holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
		holder.manufacturerView = (TextView) convertView.findViewById(R.id.manufacturer_tv);
		holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
		holder.discountPriceView = (TextView) convertView.findViewById(R.id.disc_price_tv);

		float price = medicine.getPrice();
		float discountPrice = medicine.getDiscountedPrice();
		
		holder.nameView.setText(medicine.getName());
		holder.manufacturerView.setText(medicine.getManufacturer());
		// Both prices show the rupee string and one decimal; a price of 120 shows as "120.0".
		holder.priceView.setText(activity.getString(R.string.rupee) +
				String.format("%.1f", price));
		holder.discountPriceView.setText(activity.getString(R.string.rupee) +
				String.format("%.1f", discountPrice));		
		// The strike flag is OR'd into the existing paint flags, so other flags are kept and a
		// recycled row still has it.
		holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		holder.rowLayout = (RelativeLayout) convertView
				.findViewById(R.id.row_item_rl);

		// A new listener is set on every bind, so a recycled row always opens the medicine at its
		// current position.
		holder.rowLayout.setOnClickListener(new SubstituteClickListener(this, medicine));
		return convertView;
	}

}
