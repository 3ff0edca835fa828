/*
 * Lists Generic medicines as rows with name, manufacturer, a struck-through price and a discounted
 * price, and opens a detail screen for the tapped row. The trigger value given at construction is
 * not shown; it travels with every click to the detail screen.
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
import com.ixtenix.android.constant.Generic;

import java.util.List;

public class GenericAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Generic> generics;
    Activity activity;
    /**
     * Passed unchanged by GenericClickListener as the TRIGGER extra.
     */
    int trigger;

    public GenericAdapter(Activity activity, int trigger, List<Generic> generics) {
        this.activity = activity;
        this.trigger = trigger;
        this.generics = generics;
    }

    @Override
    public int getCount() {
        return generics.size();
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
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.med_substitute_item, null);

        // A new holder is made on every call, so each bind looks its views up again even for a
        // recycled row.
        GenericViewHolder holder = new GenericViewHolder(this);
        Generic generic = generics.get(position);
        holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
        holder.manufacturerText = (TextView) convertView.findViewById(R.id.manufacturer_tv);
        holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
        holder.discountPriceText = (TextView) convertView.findViewById(R.id.disc_price_tv);

        holder.nameText.setText(generic.getName());
        holder.manufacturerText.setText(generic.getManufacturer());
        // Formats with one decimal in the default locale, so a price of 45.67 shows as the rupee
        // string followed by 45.7.
        holder.priceText.setText(activity.getString(R.string.rupee) + String.format("%.1f", generic.getPrice()));
        holder.discountPriceText.setText(activity.getString(R.string.rupee) + String.format("%.1f", generic.getDiscountPrice()));
        // OR keeps the row's other paint flags and leaves the strike-through set when a recycled
        // row is bound again.
        holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.row_item_rl);
        // A fresh listener per bind captures this row's item, so a recycled row opens the item now
        // shown in it.
        holder.rowLayout.setOnClickListener(new GenericClickListener(this, generic));
        return convertView;
    }
}
