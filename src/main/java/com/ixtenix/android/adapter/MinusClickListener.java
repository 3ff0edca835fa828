/*
 * Minus-button handler for a CartAdapter2 row: it lowers the product's quantity by one, subtracts
 * the discounted price from Splash.orderTotal and refreshes the total view. In 16777218 mode it
 * then lowers Splash.retryCount, removes the row at zero or rebinds its prices, and reports
 * negative deltas to cartTotalsListener; in other modes it passes the change to updateCart.
 */
package com.ixtenix.android.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Product;

class MinusClickListener implements View.OnClickListener {
    final CartAdapter2 cartAdapter;
    final Product product;
    final ProductViewHolder holder;

	MinusClickListener(CartAdapter2 adapter,
					   Product selectedProduct, ProductViewHolder viewHolder) {
		cartAdapter = adapter;
		product = selectedProduct;
		holder = viewHolder;
	}

	@Override
	public void onClick(View view) {

		int currentCount = product.getQuantity();

		// At zero the click only shows the count error toast and changes nothing.
		if (currentCount > 0) {
			currentCount = currentCount - 1;
			product.setQuantity(currentCount);
			holder.countView.setText(String.valueOf(product.getQuantity()));
			Splash.orderTotal = Splash.orderTotal - product.getDiscountedPrice();
			cartAdapter.totalPriceView.setText(cartAdapter.activity.getString(R.string.rupee)
					+ String.format("%.1f", Math.abs(Splash.orderTotal)));
            if (cartAdapter.trigger == 16777218) {
                Splash.retryCount = Splash.retryCount - 1;
                if (product.getQuantity() == 0) {
                    cartAdapter.removeFromCart(product);
                } else {
                    cartAdapter.bindPrice(holder.priceView, holder.discountPriceView, product,
                            product.getQuantity());
                }
                cartAdapter.cartTotalsListener.onPositionChanged(0.0f - product.getPrice(), 0.0f - product.getDiscountedPrice());

            } else {
                // currentCount already holds the new quantity, so the old one is currentCount+1;
                // e.g. 3 to 2 passes 3 and updateCart lowers Splash.retryCount by 1.
                cartAdapter.updateCart(product, currentCount + 1);
            }

		} else {
			Toast.makeText(cartAdapter.activity,
					cartAdapter.activity.getString(R.string.error_msg_on_med_count),
					Toast.LENGTH_LONG).show();
		}
	}
}
