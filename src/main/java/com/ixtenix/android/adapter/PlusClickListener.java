/*
 * Plus-button handler for a CartAdapter2 row that mirrors MinusClickListener: it raises the
 * product's quantity by one, adds its discounted price to Splash.orderTotal and refreshes the
 * total view. In 16777218 mode it then updates Splash.retryCount, the row prices and
 * cartTotalsListener directly; in other modes it passes the change to updateCart.
 */
package com.ixtenix.android.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.IxteNixUtils;

class PlusClickListener implements View.OnClickListener {
    final CartAdapter2 cartAdapter;
    final Product product;
    final ProductViewHolder holder;

	PlusClickListener(CartAdapter2 adapter,
                      Product selectedProduct, ProductViewHolder viewHolder) {
		cartAdapter = adapter;
		product = selectedProduct;
		holder = viewHolder;
	}

	@Override
	public void onClick(View view) {

		// A non-empty alert message blocks adding and is shown to the user instead.
		if (product.getAlertMessage().length() == 0) {

			int currentCount = product.getQuantity();

            // Quantity is capped at 10: at 10 the click only shows the count error toast, so the
            // largest value reached is 10.
            if (currentCount < 10) {
                currentCount = currentCount + 1;
                product.setQuantity(currentCount);
                holder.countView.setText(String
                        .valueOf(product.getQuantity()));
                Splash.orderTotal = Splash.orderTotal + product.getDiscountedPrice();
                // The total text shows the absolute value of Splash.orderTotal to one decimal
                // place after the rupee sign.
                cartAdapter.totalPriceView.setText(cartAdapter.activity
                        .getString(R.string.rupee)
                        + String.format("%.1f", Math.abs(Splash.orderTotal)));

                if (cartAdapter.trigger == 16777218) {
                    Splash.retryCount = Splash.retryCount + 1;
                    cartAdapter.bindPrice(holder.priceView, holder.discountPriceView, product,
                            product.getQuantity());
                    // Reports the positive list and discounted unit prices; MinusClickListener
                    // reports the same values negated.
                    cartAdapter.cartTotalsListener.onPositionChanged(product.getPrice(), product.getDiscountedPrice());
                } else {
                    // The old quantity is the new one minus one, e.g. 4 passes 3, so updateCart
                    // raises Splash.retryCount by 1.
                    cartAdapter.updateCart(product, currentCount - 1);
                }

            } else {
                Toast.makeText(cartAdapter.activity,
                        cartAdapter.activity
                                .getString(R.string.error_msg_on_med_count),
                        Toast.LENGTH_LONG).show();
            }

		} else
			IxteNixUtils.showMessage(cartAdapter.activity, product.getAlertMessage());
	}

}
