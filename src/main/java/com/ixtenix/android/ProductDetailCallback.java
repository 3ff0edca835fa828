/*
 * Forwards the data-loaded callback to ProductDetail.bindProduct so the product views are filled
 * once loading finishes.
 */
package com.ixtenix.android;

import com.ixtenix.android.callback.OnDataLoadedListener;

class ProductDetailCallback implements OnDataLoadedListener
{
	final ProductDetail detail;
	
	ProductDetailCallback(ProductDetail detail)
	{
		this.detail = detail;
	}
	
	@Override
	public void onDataLoaded() {
		this.detail.bindProduct();
	}
}
