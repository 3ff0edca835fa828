/*
 * Toggles the key points text between one line and full height, switching the label arrow down or
 * up. keyPointsOpen on ProductDetail records the state and is flipped after each click, so it must
 * start in agreement with the views.
 */
package com.ixtenix.android;

import android.view.View;

class ProductSecondToggleListener implements View.OnClickListener {
	final ProductDetail detail;
	
	ProductSecondToggleListener(ProductDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		if (this.detail.keyPointsOpen)
		{
			this.detail.keyPointTv.setMaxLines(1);
			this.detail.keyPointLabelTv.setCompoundDrawablesWithIntrinsicBounds(null, null, this.detail.downArrow, null);
		}
		else
		{
			this.detail.keyPointTv.setMaxLines(Integer.MAX_VALUE);
			this.detail.keyPointLabelTv.setCompoundDrawablesWithIntrinsicBounds(null, null, this.detail.upArrow, null);
		}
		this.detail.keyPointsOpen = !this.detail.keyPointsOpen;
	}
}
