/*
 * Holds one blog post row and looks up its thumbnail, title, category and clickable layout once
 * when the row is created, so BlogPostAdapter binds without repeated lookups.
 */
package com.ixtenix.android.blog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.R;

public class PostViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the same view passed to super and hides the ViewHolder field of the same name.
     */
    public final View itemView;
    public ImageView thumbnail;
    public TextView titleText;
    public TextView categoryText;
    public RelativeLayout mainLayout;

    public PostViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        mainLayout = (RelativeLayout) this.itemView.findViewById(R.id.relativeLayoutMain);
        thumbnail = (ImageView) this.itemView.findViewById(R.id.imageViewThumb);
        titleText = (TextView) this.itemView.findViewById(R.id.textViewTitle);
        categoryText = (TextView) this.itemView.findViewById(R.id.textViewCategory);
    }

    @Override
    public String toString() {
        // Appends a space, a quote and the current title to the default description.
        return super.toString() + " '" + titleText.getText();
    }
}
