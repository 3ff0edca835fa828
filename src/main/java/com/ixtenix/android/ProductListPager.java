package com.ixtenix.android;

import android.widget.ProgressBar;

import com.ixtenix.android.callback.OnLoadMoreListener;

/**
 * Load-more handler for the product list; the shared builder receives pagesLeft from each page
 * reply.
 */
class ProductListPager implements OnLoadMoreListener {
    final ProductListFragment fragment;
    final ProgressBar progressBar;
    final StringBuilder builder;
    final String productType;

    ProductListPager(ProductListFragment fragment, ProgressBar progressBar, StringBuilder builder, String productType) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.builder = builder;
        this.productType = productType;
    }

    @Override
    public void onLoadMore() {
        // Adds a null placeholder and reports its position, then removes it and reports the new
        // size. The adapter calls follow this order.
        fragment.products.add(null);
        fragment.cartAdapter.c(fragment.products.size() - 1);
        fragment.products.remove(fragment.products.size() - 1);
        fragment.cartAdapter.d(fragment.products.size());

        int curSize = fragment.products.size();
        int newSize = curSize + 20;
        // Runs 20 times: with curSize 40, i goes 41..60, starting 20 loaders and advancing
        // pageNumber by 20. Each passes a null callback, so none may be given page 1.
        for (int i = curSize + 1; i <= newSize; i++) {
            new ProductPageLoader(fragment, fragment.recyclerView, progressBar, fragment.products, builder, ++fragment.pageNumber, null).execute(productType);
            fragment.cartAdapter.c(fragment.products.size());
        }
        fragment.cartAdapter.b();
    }
}
