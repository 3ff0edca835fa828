package com.ixtenix.android;

import android.os.AsyncTask;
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
    private ProductPageLoader pageLoader;

    ProductListPager(ProductListFragment fragment, ProgressBar progressBar, StringBuilder builder, String productType) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.builder = builder;
        this.productType = productType;
    }

    @Override
    public void onLoadMore() {
        // One page per trigger, once page 1 has arrived, no page is still loading, and while the last reply left pages
        // ("pagesLeft" in builder). The next page is given a null callback, so it may not be page 1.
        if (pageLoader != null && pageLoader.getStatus() != AsyncTask.Status.FINISHED) {
            fragment.cartAdapter.resetLoading();
            return;
        }
        if (fragment.products.isEmpty() || builder.toString().equals("0")) {
            return;
        }
        pageLoader = new ProductPageLoader(fragment, fragment.recyclerView, progressBar, fragment.products, builder, ++fragment.pageNumber, null);
        pageLoader.execute(productType);
        fragment.cartAdapter.resetLoading();
    }
}
