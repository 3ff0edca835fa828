/*
 * Lowers one cart row's quantity by one and keeps the running totals in Splash in step. In mode
 * 16777218 it adjusts Splash.retryCount, the row price and the cart summary itself, and removes
 * the row at zero. In other modes it hands the count and map update to updateCart.
 */
package com.ixtenix.android.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.utilities.IxteNixUtils;

class DecrementClickListener implements View.OnClickListener {

    final CartMedicineAdapter adapter;
    final Medicine medicine;
    final CartItemViewHolder holder;

    DecrementClickListener(CartMedicineAdapter adapter, Medicine medicine,
                                  CartItemViewHolder holder) {

        this.adapter = adapter;
        this.medicine = medicine;
        this.holder = holder;

    }

    public void onClick(View v) {

        int oldQuantity = medicine.getQuantity();

        // While Splash.isReady is set, quantities in mode 16777218 cannot change and only a
        // message is shown.
        if (adapter.mode == 16777218 && Splash.isReady) {
            IxteNixUtils.showMessage(adapter.activity,
                    R.string.alert_promo_cart_qty);

        } else if (oldQuantity > 0) {

            medicine.setQuantity(oldQuantity - 1);
            holder.quantityEdit.setText(String.valueOf(medicine.getQuantity()));

            // The total drops by one discounted unit price, and the display shows its absolute
            // value.
            Splash.orderTotal = Splash.orderTotal - medicine.getDiscountedPrice();

            adapter.totalView.setText(adapter.activity
                    .getString(R.string.rupee)
                    + String.format("%.1f", Math.abs(Splash.orderTotal)));

            if (adapter.mode == 16777218) {

                Splash.retryCount--;
                if (medicine.getQuantity() == 0) {
                    adapter.removeFromCart(medicine);
                } else
                    adapter.showPrice(holder.priceView, holder.discountPriceView, medicine, medicine.getQuantity());

                // The summary receives the negated unit price and discounted price, the same pair
                // the increment sends with a positive sign.
                adapter.cartSummary.onPositionChanged((0.0f - medicine.getPrice()), (0.0f - medicine.getDiscountedPrice()));

            } else {

                adapter.updateCart(medicine, oldQuantity);
            }

        } else {

            Toast.makeText(adapter.activity,
                    adapter.activity
                            .getString(R.string.error_msg_on_med_count),
                    1).show();
        }
    }

}
