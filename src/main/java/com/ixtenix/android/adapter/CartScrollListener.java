/*
 * Scroll listener that asks CartAdapter2 for the next page when the last visible row comes within
 * visibleThreshold of the end, storing its measurements in the adapter's fields.
 */
package com.ixtenix.android.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class CartScrollListener
        extends RecyclerView.OnScrollListener {
    final CartAdapter2 cartAdapter;
    final LinearLayoutManager layoutManager;

    CartScrollListener(CartAdapter2 adapter, LinearLayoutManager manager) {
        cartAdapter = adapter;
        layoutManager = manager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);

        cartAdapter.totalItemCount = layoutManager.getItemCount();
        cartAdapter.lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // E.g. 20 items with row 15 last visible gives 20 <= 15+5, so it fires; isLoading then
        // blocks further calls until resetLoading.
        if ((!cartAdapter.isLoading) && (cartAdapter.totalItemCount <= cartAdapter.lastVisibleItem + cartAdapter.visibleThreshold)) {
            if (cartAdapter.loadMoreListener != null) {
                cartAdapter.loadMoreListener.onLoadMore();
            }

            cartAdapter.isLoading = true;

        }
    }
}
