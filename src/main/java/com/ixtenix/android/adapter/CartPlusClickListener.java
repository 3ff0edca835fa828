/*
 * Raises a cart row's quantity by one, up to 10, and keeps the Splash totals in step. A non-empty
 * alert message on the product blocks the increase and is shown instead, and mode 16777218 is
 * locked while Splash.isReady. In mode 16777218 it raises retryCount, rebinds the line totals and
 * sends the unit prices to cartTotals. In other modes it calls updateCart with count - 1, the
 * quantity before the tap, so retryCount moves by the difference.
 */
package com.ixtenix.android.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.IxteNixUtils;

/**
 * Plus button action listener.
 */
class CartPlusClickListener implements View.OnClickListener {

    final CartAdapter adapter;
    final Product product;
    final CartHolder holder;

    CartPlusClickListener(CartAdapter adapter, Product product, CartHolder holder) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mode == 16777218 && Splash.isReady) {
            IxteNixUtils.showMessage(adapter.activity, R.string.alert_promo_cart_qty);
        } else {
            // An empty alert message lets the product be added; any text is shown instead and the
            // quantity stays as it was.
            if (product.getAlertMessage().length() == 0) {
                int count = product.getQuantity();
                // Condition to check the maximum item
                if (count < 10) {
                    // Reached only for quantities 0 to 9, so the quantity tops out at 10, and a
                    // tap at 10 shows the toast.
                    count++;
                    product.setQuantity(count);
                    // Update the count view.
                    holder.countView.setText(String.valueOf(product.getQuantity()));
                    Splash.orderTotal += product.getDiscountedPrice();
                    // Update order total amount.
                    adapter.totalView.setText(adapter.activity.getString(R.string.rupee) + String.format("%.1f", Float.valueOf(Math.abs(Splash.orderTotal))));
                    if (adapter.mode == 16777218) {
                        Splash.retryCount++;
                        adapter.bindPrice(holder.priceView, holder.discountPriceView, product, product.getQuantity());
                        adapter.cartTotals.onPositionChanged(product.getPrice(), product.getDiscountedPrice());
                    } else {
                        // Append product to selected medication list.
                        adapter.updateCart(product, count - 1);
                    }
                } else {
                    // Show alert message on maximum count
                    Toast.makeText(adapter.activity, adapter.activity.getString(R.string.error_msg_on_med_count), Toast.LENGTH_LONG).show();
                }
            } else {
                // Show the alert message.
                IxteNixUtils.showMessage(adapter.activity, product.getAlertMessage());
            }
        }
    }
}
