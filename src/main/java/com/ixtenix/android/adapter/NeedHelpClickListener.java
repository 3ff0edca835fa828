/*
 * Click handler for a pending order's help link: it opens the medicine order screen for that order
 * with its status, started for a result under request code 8.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.MyMedicineOrder;
import com.ixtenix.android.constant.OrderRecord;

class NeedHelpClickListener implements View.OnClickListener{

    final OrderListAdapter adapter;
    final OrderRecord order;

    NeedHelpClickListener(OrderListAdapter adapter, OrderRecord order){
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view){
        Intent intent = new Intent(adapter.activity,
                MyMedicineOrder.class);
        intent.putExtra("Medicine",
                order.getMedicineOrder());
        intent.putExtra("STATUS", order.getStatus());
        // The "NeedHelp" marker sets this launch apart from OrderClickListener's, which sends an
        // empty ItemClick.
        intent.putExtra("ItemClick","NeedHelp");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        adapter.activity.startActivityForResult(intent, 8);
    }
}
