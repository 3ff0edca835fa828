/*
 * Row click handler for RecentOrderAdapter: with a city selected it builds an intent to the detail
 * screen for the order's type, Medicine to BuyMedicineSearchSubItemDetail, Generic to
 * GenericMedDetail and any other type to ProductDetail, and starts it with TRIGGER 16777217 and
 * flag 65536. With no city it shows the city prompt instead.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.BuyMedicineSearchSubItemDetail;
import com.ixtenix.android.GenericMedDetail;
import com.ixtenix.android.ProductDetail;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.constant.RecentOrder;
import com.ixtenix.android.utilities.IxteNixUtils;

class RecentOrderClickListener implements View.OnClickListener {
    final RecentOrderAdapter adapter;
    final RecentOrder order;

    RecentOrderClickListener(RecentOrderAdapter recentOrderAdapter, RecentOrder recentOrder) {
        adapter = recentOrderAdapter;
        order = recentOrder;
    }

    @Override
    public void onClick(View view) {
        if (IxteNixUtils.getSelectedCity(adapter.context) != null) {
            Intent intent = null;
            if (order.getProductType().equals("Medicine")) {
                // A Custom medicine gets no intent, so the click does nothing.
                if (order.getMedType().equals("Custom"))
                    intent = null;
                else {
                    intent = new Intent(adapter.context, BuyMedicineSearchSubItemDetail.class);
                    intent.putExtra("ID", order.getId());
                }
            } else if (order.getProductType().equals("Generic")) {
                intent = new Intent(adapter.context, GenericMedDetail.class);
                intent.putExtra("ID", order.getId());
            } else {
                intent = new Intent(adapter.context, ProductDetail.class);
                // ProductDetail receives a Product built only from the order's id and type.
                intent.putExtra("PRODUCT", new Product(order.getId(), order.getProductType()));
            }
            if (intent != null) {
                intent.putExtra("TRIGGER", 16777217);
                intent.addFlags(65536);
                adapter.context.startActivity(intent);
            }
        } else {
            adapter.showCityDialog();
        }
    }
}
