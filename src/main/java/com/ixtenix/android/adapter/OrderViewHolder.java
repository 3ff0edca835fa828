/*
 * Holds the views of one order row plus the adapter that built it; OrderListAdapter fills these
 * fields while binding that row.
 */
package com.ixtenix.android.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class OrderViewHolder {
    TextView dateView;
    TextView orderNoView;
    TextView itemView;
    TextView needHelpView;
    TextView amountView;
    ImageView orderImage;
    TextView statusView;
    RelativeLayout pendingLayout;

    final OrderListAdapter adapter;

    OrderViewHolder(OrderListAdapter adapter){
        this.adapter = adapter;
    }
}
