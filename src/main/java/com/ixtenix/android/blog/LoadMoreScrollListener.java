/*
 * Requests the next page of posts when scrolling brings the last visible row within the adapter's
 * threshold of the end of the list.
 */
package com.ixtenix.android.blog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final LinearLayoutManager layoutManager;
    final BlogPostAdapter adapter;

    LoadMoreScrollListener(BlogPostAdapter adapter, LinearLayoutManager linearLayoutManager) {
        this.adapter = adapter;
        this.layoutManager = linearLayoutManager;
    }

    // called on scroll
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        adapter.lastVisibleItem = layoutManager.getItemCount();
        adapter.firstVisibleItem = layoutManager.findLastVisibleItemPosition();
        // With 20 items, last visible position 16 and threshold 5, 20 <= 21 fires a request; at
        // position 14, 20 <= 19 does not.
        if (!adapter.loading
                && adapter.lastVisibleItem <= (adapter.firstVisibleItem + adapter.visibleThreshold)) {
            if (adapter.loadMoreListener != null) {
                adapter.loadMoreListener.onLoadMore();
            }
            // Set after the call so further scrolls fire nothing until finishLoading clears it.
            adapter.loading = true;
        }
    }
}
