/*
 * Opens RefillOrder for the tapped order, passing it as extra "Medicine" without a transition
 * animation. Passing an object to putExtra requires MedicineOrder to be Serializable or
 * Parcelable.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.RefillOrder;
import com.ixtenix.android.constant.MedicineOrder;

class RefillOrderClickListener implements View.OnClickListener {

    final RefillOrderAdapter adapter;
    final MedicineOrder order;

    RefillOrderClickListener(RefillOrderAdapter adapter,MedicineOrder order) {
        this.adapter = adapter;
        this.order=order;
    }

    public void onClick(View v)
    {

            Intent intent = new Intent(adapter.activity, RefillOrder.class);
            intent.putExtra("Medicine", order);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
    }

}
