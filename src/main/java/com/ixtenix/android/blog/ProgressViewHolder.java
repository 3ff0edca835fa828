/*
 * Holds the progress row's bar, looked up once at creation; BlogPostAdapter sets it indeterminate
 * whenever the row is bound.
 */
package com.ixtenix.android.blog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ixtenix.android.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public ProgressViewHolder(View v) {
        super(v);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
    }
}
