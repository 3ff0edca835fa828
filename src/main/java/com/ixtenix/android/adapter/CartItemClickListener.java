/*
 * Opens the product detail screen for a tapped cart row and passes that row's Product under the
 * PRODUCT extra; CartAdapter attaches this listener only outside mode 16777218.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.ProductDetail;
import com.ixtenix.android.constant.Product;

class CartItemClickListener implements View.OnClickListener {

    final CartAdapter adapter;
    final Product product;

    CartItemClickListener(CartAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        Intent prodDetailInt = new Intent(adapter.activity, ProductDetail.class);
        // This compiles only because Product is Serializable or Parcelable, which putExtra needs.
        prodDetailInt.putExtra("PRODUCT", product);
        prodDetailInt.addFlags(65536);
        adapter.activity.startActivity(prodDetailInt);
    }
}
