/*
 * Holds one recent-order row's name, pack size, icon, price and add button views, filled in by
 * RecentOrderAdapter.getView.
 */
package com.ixtenix.android.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class RecentOrderViewHolder
{
  TextView nameView;
  TextView packSizeView;
  ImageView iconView;
  TextView priceView;
  Button addButton;
  final RecentOrderAdapter adapter;

  RecentOrderViewHolder(RecentOrderAdapter recentOrderAdapter){
    adapter = recentOrderAdapter;
  }
}
