/*
 * Scrolls the product page's scroll view to its bottom, reaching the page through the toggle
 * listener's detail field.
 */
package com.ixtenix.android;

import android.view.View;

class ScrollToBottomRunnable2 implements Runnable {
	final ProductSectionToggleListener toggleListener;
	
	ScrollToBottomRunnable2(ProductSectionToggleListener toggleListener)
	{
		this.toggleListener = toggleListener;
	}

	@Override
	public void run() {
		this.toggleListener.detail.pageScroll.fullScroll(View.FOCUS_DOWN);
	}
}
