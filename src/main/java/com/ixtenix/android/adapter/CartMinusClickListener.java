/*
 * Lowers a cart row's quantity by one and keeps the shared totals in Splash in step. In mode
 * 16777218 the tap is refused while Splash.isReady. Otherwise that mode changes retryCount itself,
 * then rebinds the line totals or removes the row at zero. Other modes pass count + 1, the
 * quantity before the tap, to updateCart, which moves retryCount by the difference: 5 with an old
 * 3 and a new 2 becomes 4.
 */
package com.ixtenix.android.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.IxteNixUtils;

/**
 * Minus button action listener.
 */
class CartMinusClickListener implements View.OnClickListener {

    final CartAdapter adapter;
    final Product product;
    final CartHolder holder;

    CartMinusClickListener(CartAdapter adapter, Product product, CartHolder holder) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int count = product.getQuantity();
        if (adapter.mode == 16777218 && Splash.isReady) {
            IxteNixUtils.showMessage(adapter.activity, R.string.alert_promo_cart_qty);
        } else {
            // Condition to check the minimum item
            if (count > 0) {
                // Quantity never drops below 0, because at 0 this branch is skipped and the toast
                // is shown instead.
                count--;
                product.setQuantity(count);
                // Update the count view.
                holder.countView.setText(String.valueOf(product.getQuantity()));
                // The running total falls by the discounted unit price, so for a line priced 50
                // and discounted to 45 one tap removes 45. The label shows the absolute value.
                Splash.orderTotal -= product.getDiscountedPrice();
                // Update order total amount.
                adapter.totalView.setText(adapter.activity.getString(R.string.rupee) + String.format("%.1f", Float.valueOf(Math.abs(Splash.orderTotal))));
                if (adapter.mode == 16777218) {
                    Splash.retryCount--;
                    // Remove the item if quantity goes down to zero.
                    if (product.getQuantity() == 0) adapter.removeFromCart(product);
                    else
                        adapter.bindPrice(holder.priceView, holder.discountPriceView, product, product.getQuantity());
                    // Negative unit prices let cartTotals subtract one unit, both at full and at
                    // discounted price.
                    adapter.cartTotals.onPositionChanged(0 - product.getPrice(), 0 - product.getDiscountedPrice());
                } else {
                    // Append product to selected medication list.
                    adapter.updateCart(product, count + 1);
                }
            } else {
                // Show alert message on minimum count
                Toast.makeText(adapter.activity, adapter.activity.getString(R.string.error_msg_on_med_count), Toast.LENGTH_LONG).show();
            }
        }
    }
}
