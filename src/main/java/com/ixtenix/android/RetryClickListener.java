/*
 * Reruns the fragment's product loading on click, passing back the views, product list, builder
 * and product type that its ProductListRetryHolder stored.
 */
package com.ixtenix.android;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ProductListRetryHolder owner;

    RetryClickListener(ProductListRetryHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.loadProducts(owner.recyclerView, owner.retryView, owner.progressBar, owner.products, owner.builder, owner.productType);
    }
}
