/*
 * Toggles the product description between one line and full height and swaps the label's
 * right-side arrow to match. ProductDetail's descriptionOpen holds the current state and is
 * flipped after the views change, so it must agree with how the views are first shown.
 */
package com.ixtenix.android;

import android.view.View;

class ProductDescriptionToggleListener implements View.OnClickListener {
	final ProductDetail detail;
	
	ProductDescriptionToggleListener(ProductDetail detail)
	{
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		if (this.detail.descriptionOpen)
		{
			this.detail.descriptionTv.setMaxLines(1);
			this.detail.descriptionLblTv.setCompoundDrawablesWithIntrinsicBounds(null, null, this.detail.downArrow, null);
		}
		else
		{
			this.detail.descriptionTv.setMaxLines(Integer.MAX_VALUE);
			this.detail.descriptionLblTv.setCompoundDrawablesWithIntrinsicBounds(null, null, this.detail.upArrow, null);
		}
		this.detail.descriptionOpen = !this.detail.descriptionOpen;
	}
}
