/*
 * RecyclerView holder that looks up every child view of an inflated product_list_item row once, so
 * CartAdapter2 and the plus and minus listeners reach them without repeated findViewById calls.
 */
package com.ixtenix.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    /**
     * Hides the itemView field inherited from RecyclerView.ViewHolder, holding the same view
     * passed to super.
     */
    public final View itemView;

    public RelativeLayout detailsLayout;

    public ImageView iconView, plusButton, minusButton;

    public TextView nameView, packSizeView, priceView,
            discountPriceView, countView;

    /**
     * Package-private. The adapter shows the grid only when the product has linked products.
     */
    GridView variantGrid;

    /**
     * Each lookup casts by id, so a layout lacking one of these ids leaves that field null and a
     * mismatched widget type throws ClassCastException here.
     */
    public ProductViewHolder(View view) {
        super(view);
        itemView = view;

        detailsLayout = (RelativeLayout) itemView.findViewById(R.id.details_rl);
        iconView = (ImageView) itemView.findViewById(R.id.icon_iv);
        plusButton = (ImageView) itemView.findViewById(R.id.plus_iv);
        minusButton = (ImageView) itemView.findViewById(R.id.minus_iv);
        nameView = (TextView) itemView.findViewById(R.id.name_tv);
        packSizeView = (TextView) itemView.findViewById(R.id.pack_size_tv);
        priceView = (TextView) itemView.findViewById(R.id.price_tv);
        discountPriceView = (TextView) itemView.findViewById(R.id.disc_price_tv);
        countView = (TextView) itemView.findViewById(R.id.count_tv);
        variantGrid = (GridView) itemView.findViewById(R.id.product_item_grid_view);
    }

    @Override
    public String toString() {
        // The debug string appends the shown name after a single quote.
        return super.toString() + " '" + nameView.getText();
    }
}
