/*
 * Shows blog posts in a RecyclerView as thumbnail rows, with a null list entry standing for a
 * progress row, and opens a post's detail screen on tap. When the recycler uses a
 * LinearLayoutManager, a scroll listener reads and sets the loading flag and counters here and
 * calls the load more listener near the end; the loader clears the flag through finishLoading once
 * a page arrives.
 */
package com.ixtenix.android.blog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixtenix.android.R;
import com.ixtenix.android.callback.OnLoadMoreListener;

import java.util.List;

public class BlogPostAdapter extends RecyclerView.Adapter {

    /**
     * Set after construction through setLoadMoreListener; scrolling before that still sets loading
     * without requesting anything.
     */
    OnLoadMoreListener loadMoreListener;
    List posts;
    Activity activity;
    /**
     * Written by LoadMoreScrollListener: lastVisibleItem gets the total item count and
     * firstVisibleItem the last visible position.
     */
    int firstVisibleItem, lastVisibleItem;
    /**
     * True from a load-more request until finishLoading; while true, scrolling requests nothing
     * more.
     */
    boolean loading;
    int visibleThreshold = 5;
    private final TypedValue typedValue = new TypedValue();
    private int backgroundResId;

    private final int viewTypePost = 1;
    private final int viewTypeProgress = 0;

    public BlogPostAdapter(Activity activity, RecyclerView recyclerView, List posts) {
        // Resolving the theme's selectable background once here lets every post row get touch
        // feedback without resolving it per row.
        activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        backgroundResId = typedValue.resourceId;

        this.activity = activity;
        this.posts = posts;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            // request more posts when scrolled near the end
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, linearLayoutManager));
        }
    }

    // item count
    @Override
    public int getItemCount() {
        return posts.size();
    }

    public ModelPost getItem(int position) {
        // Raw list entries are cast here; a progress entry is null and comes back as null.
        return (ModelPost) posts.get(position);
    }

    // binds a post row or the progress row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PostViewHolder) {

            // This local holds one post and hides the posts list field.
            ModelPost posts = getItem(position);
            PostViewHolder postViewHolder = (PostViewHolder) viewHolder;
            // load the thumbnail image
            Picasso.with(activity).load(posts.getThumbnailUrl()).fit().into(postViewHolder.thumbnail);
            // Html.fromHtml decodes markup and entities, then toString drops the styling, so a
            // title such as A &amp; B shows as A & B.
            postViewHolder.titleText.setText(Html.fromHtml(posts.getTitle()).toString(), TextView.BufferType.SPANNABLE);
            postViewHolder.categoryText.setText(posts.getCategory());
            // A fresh listener per bind keeps a recycled row pointing at the post it now shows.
            postViewHolder.mainLayout.setOnClickListener(new PostClickListener(this, posts));
        } else
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    // view type: a null entry stands for the progress row
    @Override
    public int getItemViewType(int position) {
        return posts.get(position) != null ? viewTypePost : viewTypeProgress;
    }

    // creates the holder for a view type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == viewTypePost) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.blog_post_list_item, parent, false);
            view.setBackgroundResource(backgroundResId);
            viewHolder = new PostViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    public void finishLoading() {
        loading = false;
    }
}
