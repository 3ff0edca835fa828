/*
 * Groups the views of one OrderAdapter row; a new one is made on every getView call.
 */
package com.ixtenix.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderHolder {

    final OrderAdapter adapter;

    ImageView iconView;

    TextView nameView;

    TextView packSizeView;

    TextView priceView;

    TextView countView;

    OrderHolder(OrderAdapter adapter) {
        this.adapter = adapter;
    }
}
