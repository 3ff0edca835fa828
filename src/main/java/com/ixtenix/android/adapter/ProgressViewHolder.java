/*
 * Holder for the loading row that CartAdapter2 shows for a null list entry; it keeps the progress
 * bar so binding can set it indeterminate.
 */
package com.ixtenix.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ixtenix.android.R;

public class ProgressViewHolder
        extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public ProgressViewHolder(View view) {
        super(view);
        progressBar = ((ProgressBar) view.findViewById(R.id.progressBar1));
    }
}
