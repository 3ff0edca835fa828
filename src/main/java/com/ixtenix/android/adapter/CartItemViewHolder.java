/*
 * Holds the views of one cart row so the plus and minus listeners can rewrite its quantity and
 * price fields in place. getView fills every field, except detailsLayout, which it sets only
 * outside mode 16777218.
 */
package com.ixtenix.android.adapter;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CartItemViewHolder {

    final CartMedicineAdapter adapter;

    ImageView plusButton;
    ImageView minusButton;
    TextView nameView;
    TextView typeView;
    EditText quantityEdit;
    RelativeLayout detailsLayout;
    TextView manufacturerView;

    ImageView typeIcon;
    ImageView prescIcon;

    // for shopping cart price details
    TextView priceView;
    TextView discountPriceView;

    CartItemViewHolder(CartMedicineAdapter adapter) {

        this.adapter = adapter;
    }

}
