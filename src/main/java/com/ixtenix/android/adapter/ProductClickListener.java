/*
 * Opens ProductDetail for the row's product, passed as the PRODUCT extra, which requires Product
 * to be Parcelable or Serializable, and adds intent flag 65536 to the intent.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.ProductDetail;
import com.ixtenix.android.constant.Product;

class ProductClickListener
        implements View.OnClickListener {
    final CartAdapter2 cartAdapter;
    final Product product;

    ProductClickListener(CartAdapter2 adapter, Product selectedProduct) {
        cartAdapter = adapter;
        product = selectedProduct;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(cartAdapter.activity, ProductDetail.class);
        intent.putExtra("PRODUCT", product);
        intent.addFlags(65536);
        cartAdapter.activity.startActivity(intent);
    }
}
