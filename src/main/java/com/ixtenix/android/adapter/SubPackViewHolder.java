/*
 * Holds the name and detail views of one sub pack row while SubPackAdapter fills them.
 */
package com.ixtenix.android.adapter;

import android.widget.TextView;

class SubPackViewHolder {

    final SubPackAdapter adapter;

    TextView detailView;

    TextView nameView;

    SubPackViewHolder(SubPackAdapter adapter) {
        this.adapter = adapter;
    }

}
