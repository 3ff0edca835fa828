/*
 * Handles a search row's minus button. It lowers the record's count by one and reduces the shared
 * order total in Splash. It then either refreshes the cart-plus prices and summary or passes the
 * change to updateCart. In mode 16777218 it is blocked with a message while Splash.isReady is
 * true, and a count already at zero only shows an error toast.
 */
package com.ixtenix.android.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.utilities.IxteNixUtils;

class MinusClickListener2 implements View.OnClickListener {

	final GenericSearchAdapter adapter;
	final Generic generic;
	final SearchViewHolder holder;
	MinusClickListener2(GenericSearchAdapter adapter, Generic generic,SearchViewHolder holder) {
		this.adapter = adapter;
		this.generic = generic;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		int currentCount = 0;
		currentCount = generic.getCount();
		// 16777218: cart-plus mode
		if (adapter.mode == 16777218 && Splash.isReady == true) {
			IxteNixUtils.showMessage(adapter.activity,
					R.string.alert_promo_cart_qty);
		} else {
			if ((currentCount) > 0) {
				currentCount = currentCount - 1;
				generic.setCount(currentCount);
				holder.count.setText(String.valueOf(generic
						.getCount()));
				// The total drops by one unit's discounted price; the label shows its absolute
				// value to one decimal, so 12.34 shows as 12.3.
				Splash.orderTotal -= generic.getDiscountedPrice();
				adapter.totalView
						.setText(adapter.activity.getString(R.string.rupee)
								+ String.format("%.1f",
										Math
												.abs(Splash.orderTotal)));
				if (adapter.mode == 16777218) {
					Splash.retryCount--;
					if (generic.getCount() == 0) {
						adapter.removeFromCart(generic);
					} else {
						adapter.showPrices(holder.price,
								holder.discPrice,
								generic,
								generic.getCount());
					}
					adapter.cartSummary.onPositionChanged(
							0 - generic.getPrice(),
							0 - generic.getDiscountedPrice());
				} else {
					// Passing the pre-click count, e.g. 3 after a click from 3 to 2, makes
					// updateCart subtract 3 and add 2, a net change of minus one.
					adapter.updateCart(generic, currentCount + 1);
				}
			} else {
				Toast.makeText(
						adapter.activity,
						adapter.activity
								.getString(R.string.error_msg_on_med_count),
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
