/*
 * When the product list has been updated, returns RESULT_OK to whoever started the city list,
 * copying the PRODUCT_TYPE and SUB_CATEGORY extras from the starting intent, and then closes the
 * screen.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;

import com.ixtenix.android.async.ProductListCallback;

class CityListResultCallback implements ProductListCallback {
	final CityList cityList;

	CityListResultCallback(CityList cityList) {
		super();
		this.cityList = cityList;
	}

	@Override
	public void onProductListUpdated() {
		Intent data = new Intent();
		data.putExtra("PRODUCT_TYPE",
				cityList.getIntent().getStringExtra("PRODUCT_TYPE"));
		data.putExtra("SUB_CATEGORY",
				cityList.getIntent().getStringExtra("SUB_CATEGORY"));
		cityList.setResult(Activity.RESULT_OK, data);
		cityList.closeScreen();
	}
}
