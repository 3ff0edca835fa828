/*
 * Opens BlogDetailPageActivity for one post without a transition animation, passing the ModelPost
 * as the PRODUCT extra, which compiles only if it matches one of Intent's putExtra overloads.
 */
package com.ixtenix.android.blog;

import android.content.Intent;
import android.view.View;

class PostClickListener implements View.OnClickListener {

    final BlogPostAdapter adapter;
    final ModelPost posts;

    PostClickListener(BlogPostAdapter adapter, ModelPost posts) {
        this.adapter = adapter;
        this.posts = posts;
    }

    @Override
    public void onClick(View view) {
        Intent detailPage = new Intent(adapter.activity, BlogDetailPageActivity.class);
        detailPage.putExtra("PRODUCT", posts);
        detailPage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        adapter.activity.startActivity(detailPage);
    }
}
