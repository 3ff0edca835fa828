package com.ixtenix.android.blog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.callback.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the posts of one blog feed: productType "1" is the recent posts, any other value a category
 * id. Further pages load as the list nears its end.
 */
public class BlogListFragment extends Fragment implements OnLoadMoreListener, LoadCallback, View.OnClickListener {

    String productType;
    BlogPostAdapter adapter;
    /**
     * Lives as long as the fragment, so a recreated view shows the posts already fetched.
     */
    List posts = new ArrayList();
    int pageNumber = 1;
    private RecyclerView recyclerView;
    private ProgressBar progressBar, btmProgressBar;
    private TextView retryText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.blog_list, container, false);
        productType = getArguments().getString("PRODUCT_TYPE");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.first_progress_bar);
        btmProgressBar = (ProgressBar) rootView.findViewById(R.id.btm_progress_bar);
        retryText = (TextView) rootView.findViewById(R.id.retry_tv);
        retryText.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BlogPostAdapter(getActivity(), recyclerView, posts);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(this);
        if (posts.isEmpty()) {
            loadPosts(1, progressBar);
        }
        return rootView;
    }

    private void loadPosts(int page, ProgressBar bar) {
        new BlogPostsLoader(this, recyclerView, bar, posts, new StringBuilder(), page, this).execute();
    }

    @Override
    public void onLoadMore() {
        loadPosts(++pageNumber, btmProgressBar);
    }

    @Override
    public void onLoadFailed() {
        retryText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_tv) {
            retryText.setVisibility(View.GONE);
            loadPosts(1, progressBar);
        }
    }
}
