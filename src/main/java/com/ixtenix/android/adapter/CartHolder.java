/*
 * Holds the row views that CartAdapter looks up for one cart row, so that the plus and minus
 * listeners can update that row's count and prices.
 */
package com.ixtenix.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CartHolder {

    final CartAdapter adapter;

    ImageView iconView;

    ImageView plusButton;

    ImageView minusButton;

    TextView nameView;

    TextView packSizeView;

    TextView priceView;

    TextView discountPriceView;

    TextView countView;

    CartHolder(CartAdapter adapter) {
        this.adapter = adapter;
    }
}
