/*
 * Stores the fragment, retry view and list state needed to reload a product list. On showRetry it
 * reveals the retry view and wires its click to a RetryClickListener that uses these stored
 * values.
 */
package com.ixtenix.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

class ProductListRetryHolder implements RetryCallback {
    final ProductListFragment fragment;
    final TextView retryView;
    final RecyclerView recyclerView;
    final ProgressBar progressBar;
    final List products;
    final StringBuilder builder;
    final String productType;

    ProductListRetryHolder(ProductListFragment fragment, TextView retryView, RecyclerView recyclerView, ProgressBar progressBar, List products, StringBuilder builder, String productType) {
        this.fragment = fragment;
        this.retryView = retryView;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.products = products;
        this.builder = builder;
        this.productType = productType;
    }

    @Override
    public void showRetry() {
        retryView.setVisibility(View.VISIBLE);
        // Each showRetry call sets a new listener, replacing any earlier one on the same view.
        retryView.setOnClickListener(new RetryClickListener(this));
    }
}
