/*
 * Holds the label of one product-group row and is tagged on that row's view.
 */
package com.ixtenix.android.adapter;

import android.widget.TextView;

public class ProductGroupHolder {

    final ProductGroupAdapter adapter;

    TextView label;

    public ProductGroupHolder(ProductGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
