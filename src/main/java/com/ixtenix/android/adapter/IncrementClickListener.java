/*
 * Raises one cart row's quantity by one, mirroring DecrementClickListener. It rewrites the
 * quantity field, Splash.orderTotal and the total view. In mode 16777218 it then adjusts
 * Splash.retryCount, the row price and the summary itself; in other modes it delegates to
 * updateCart. A medicine with a non-empty alert message is not incremented, and the message is
 * shown instead.
 */
package com.ixtenix.android.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.utilities.IxteNixUtils;

class IncrementClickListener implements View.OnClickListener {

    final CartItemViewHolder holder;
    final CartMedicineAdapter adapter;
    final Medicine medicine;

    IncrementClickListener(CartMedicineAdapter adapter, Medicine medicine,
                                  CartItemViewHolder holder) {

        this.adapter = adapter;
        this.medicine = medicine;
        this.holder = holder;

    }

    public void onClick(View v) {

        if (adapter.mode == 16777218 && Splash.isReady) {
            IxteNixUtils.showMessage(adapter.activity,
                    R.string.alert_promo_cart_qty);
        } else {

            // getAlertMessage() must be non-null, or this length check throws.
            if (medicine.getAlertMessage().length() == 0) {

                int oldQuantity = medicine.getQuantity();
                // Quantities are capped at 10: a row already at 10 stays there and a toast shows
                // the count error.
                if (oldQuantity < 10) {

                    medicine.setQuantity(oldQuantity + 1);
                    holder.quantityEdit.setText(String.valueOf(medicine
                            .getQuantity()));

                    Splash.orderTotal = Splash.orderTotal + medicine.getDiscountedPrice();

                    adapter.totalView.setText(adapter.activity
                            .getString(R.string.rupee)
                            + String.format("%.1f",
                            Math.abs(Splash.orderTotal)));

                    if (adapter.mode == 16777218) {

                        // Splash.retryCount rises here directly because updateCart, which also
                        // changes it, is not called in this mode.
                        Splash.retryCount++;

                        adapter.showPrice(holder.priceView, holder.discountPriceView, medicine, medicine.getQuantity());

                        adapter.cartSummary.onPositionChanged(medicine.getPrice(), medicine.getDiscountedPrice());

                    } else {

                        adapter.updateCart(medicine, oldQuantity);
                    }

                } else {

                    Toast.makeText(adapter.activity,
                            adapter.activity
                                    .getString(R.string.error_msg_on_med_count),
                            1).show();
                }
            } else {

                IxteNixUtils.showMessage(adapter.activity,
                        medicine.getAlertMessage());
            }

        }
    }

}
