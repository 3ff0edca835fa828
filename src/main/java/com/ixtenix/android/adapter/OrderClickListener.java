/*
 * Row click handler for the order list. A "Medicine" order opens the medicine order screen for a
 * result under request code 8 with an empty ItemClick marker. Any other title opens the fitness
 * order screen with the fitness order and no result, and both pass the order status.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.MyFitnessOrder;
import com.ixtenix.android.MyMedicineOrder;
import com.ixtenix.android.constant.OrderRecord;

class OrderClickListener implements View.OnClickListener{

    final OrderListAdapter adapter;
    final OrderRecord order;

    OrderClickListener(OrderListAdapter adapter, OrderRecord order){
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view){
        // Case-sensitive match, so "Diet" and any other title take the fitness branch.
        if (order.getTitle().equals("Medicine")) {
            Intent intent = new Intent(adapter.activity,
                    MyMedicineOrder.class);
            intent.putExtra("Medicine",
                    order.getMedicineOrder());
            intent.putExtra("STATUS", order.getStatus());
            intent.putExtra("ItemClick","");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivityForResult(intent, 8);
        } else {
            Intent intent = new Intent(adapter.activity, MyFitnessOrder.class);
            intent.putExtra("Fitness",
                    order.getFitnessOrder());
            intent.putExtra("STATUS", order.getStatus());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }
    }
}
