/*
 * Click handler for a recent-order row's add button: when a city is selected it adds the order to
 * the cart through the adapter, otherwise it asks the adapter to show the city prompt.
 */
package com.ixtenix.android.adapter;

import android.view.View;

import com.ixtenix.android.constant.RecentOrder;
import com.ixtenix.android.utilities.IxteNixUtils;

class AddButtonClickListener implements View.OnClickListener {
    final RecentOrderAdapter adapter;
    final RecentOrder order;

    AddButtonClickListener(RecentOrderAdapter recentOrderAdapter, RecentOrder recentOrder) {
        adapter = recentOrderAdapter;
        order = recentOrder;
    }

    @Override
    public void onClick(View view) {
        if (IxteNixUtils.getSelectedCity(adapter.context) != null) {
            adapter.addToCart(order);
        } else {
            adapter.showCityDialog();
        }
    }
}
