/*
 * Shows or hides the highlights list and switches the heading arrow, flipping highlightsOpen after
 * each click. When opening, it posts a scroll to the bottom of the page so the newly shown list
 * comes into view.
 */
package com.ixtenix.android;

import android.view.View;

class ProductSectionToggleListener implements View.OnClickListener {
	final ProductDetail detail;
	
	ProductSectionToggleListener(ProductDetail detail)
	{
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		if (this.detail.highlightsOpen)
		{
			this.detail.highlightsList.setVisibility(View.GONE);
			this.detail.highlightsTv.setCompoundDrawablesWithIntrinsicBounds(null, null, this.detail.downArrow, null);
		}
		else
		{
			// The list becomes visible before the scroll is posted, and the scroll runs later on
			// the UI thread, after this click handler returns.
			this.detail.highlightsList.setVisibility(View.VISIBLE);
			this.detail.highlightsTv.setCompoundDrawablesWithIntrinsicBounds(null, null, this.detail.upArrow, null);

			// scroll to bottom of the page
			this.detail.pageScroll.post(new ScrollToBottomRunnable2(this));
		}
		this.detail.highlightsOpen = !this.detail.highlightsOpen;	
	}
}
