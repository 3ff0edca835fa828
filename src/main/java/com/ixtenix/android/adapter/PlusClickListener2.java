/*
 * Handles a search row's plus button. It raises the record's count by one and adds one unit's
 * discounted price to the order total in Splash. It then either refreshes the cart-plus prices and
 * summary or passes the change to updateCart. The same mode and Splash.isReady check as the minus
 * button blocks it, and a record with a non-empty alert message shows that message instead.
 */
package com.ixtenix.android.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.utilities.IxteNixUtils;

class PlusClickListener2 implements View.OnClickListener {

	final GenericSearchAdapter adapter;
	final Generic generic;
	final SearchViewHolder holder;
	
	PlusClickListener2(GenericSearchAdapter adapter, Generic generic, SearchViewHolder holder) {
		this.adapter = adapter;
		this.generic = generic;
		this.holder = holder;
	}
	
	
	
	@Override
	public void onClick(View v) {
		// 16777218: cart-plus mode
		if (adapter.mode == 16777218 && Splash.isReady == true) {
			IxteNixUtils.showMessage(adapter.activity,
					R.string.alert_promo_cart_qty);
		} else {
			if (generic
					.getAlertMessage().length() == 0) {
				int currentCount = generic.getCount();
				// Counts 0 to 9 can still grow, so 10 is the highest count reachable; at 10 an
				// error toast is shown.
				if (currentCount < 10) {
					currentCount = currentCount + 1;
					generic.setCount(currentCount);
					holder.count.setText(String.valueOf(generic
							.getCount()));
					Splash.orderTotal += generic.getDiscountedPrice();
					adapter.totalView
							.setText(adapter.activity
									.getString(R.string.rupee)
									+ String.format("%.1f",
											Math
													.abs(Splash.orderTotal)));
					if (adapter.mode == 16777218) {
						Splash.retryCount++;
						adapter.showPrices(holder.price,
								holder.discPrice,
								generic,
								generic
										.getCount());
						adapter.cartSummary
								.onPositionChanged(
										generic
												.getPrice(),
										generic
												.getDiscountedPrice());
					} else {
						// Passing the pre-click count, e.g. 4 after a click from 4 to 5, makes
						// updateCart add a net one.
						adapter.updateCart(generic,
								currentCount - 1);
					}
				} else {
					Toast.makeText(
							adapter.activity,
							adapter.activity
									.getString(R.string.error_msg_on_med_count),
							Toast.LENGTH_LONG).show();
				}
			} else {
				IxteNixUtils.showMessage(adapter.activity,
						generic.getAlertMessage());
			}
		}
	}

}
