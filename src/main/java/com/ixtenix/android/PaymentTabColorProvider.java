/*
 * Supplies fixed tab strip colors for the payment tabs: every position gets the blue indicator and
 * the trans divider color, both read from the tabs activity's resources.
 */
package com.ixtenix.android;

import com.ixtenix.android.utilities.ColorProvider;

class PaymentTabColorProvider implements ColorProvider {
	final PaymentSlidingTabs tabs;
	
	PaymentTabColorProvider(PaymentSlidingTabs psTabs)
	{
		this.tabs = psTabs;
	}
	
	@Override
	public int getIndicatorColor(int position) {
		return this.tabs.getResources().getColor(R.color.blue);
	}

	@Override
	public int getDividerColor(int position) {
		return this.tabs.getResources().getColor(R.color.trans);
	}
}
