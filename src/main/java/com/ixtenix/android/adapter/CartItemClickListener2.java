/*
 * Opens the medicine detail screen for one cart row without a transition animation, starting it
 * from the adapter's activity. The adapter's mode travels under TRIGGER and the Medicine itself as
 * an extra.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.BuyMedicineSearchSubItemDetail;
import com.ixtenix.android.constant.Medicine;

class CartItemClickListener2 implements View.OnClickListener {

    final CartMedicineAdapter adapter;
    final Medicine medicine;

    CartItemClickListener2(CartMedicineAdapter adapter,
                                  Medicine medicine) {

        this.adapter = adapter;
        this.medicine = medicine;
    }

    public void onClick(View v) {

        Intent detailIntent = new Intent(this.adapter.activity,
                BuyMedicineSearchSubItemDetail.class);

        detailIntent.putExtra("TRIGGER", this.adapter.mode);
        // Passing the Medicine as an extra compiles only because it is Serializable or Parcelable.
        detailIntent.putExtra("Medicine", medicine);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.adapter.activity.startActivity(detailIntent);

    }
}
