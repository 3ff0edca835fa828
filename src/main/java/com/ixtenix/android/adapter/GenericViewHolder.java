/*
 * Holds the row views GenericAdapter looks up for one Generic row, plus a reference back to that
 * adapter.
 */
package com.ixtenix.android.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class GenericViewHolder {

    final GenericAdapter adapter;
    TextView nameText;
    TextView manufacturerText;
    TextView priceText;
    TextView discountPriceText;
    RelativeLayout rowLayout;

    GenericViewHolder(GenericAdapter adapter) {
        this.adapter = adapter;
    }
}
