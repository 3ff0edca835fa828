/*
 * Marks its product as the selected one on the shared selectedProduct, paints its own label in the
 * selected colors, then notifies selectListener.
 */
package com.ixtenix.android.adapter;

import android.view.View;

import com.ixtenix.android.constant.Product;

/**
 * Select button listener.
 */
class ProductSelectListener implements View.OnClickListener {

    final ProductGroupAdapter adapter;
    final Product product;
    final ProductGroupHolder holder;

    ProductSelectListener(ProductGroupAdapter adapter, Product product, ProductGroupHolder holder) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Store selected product id.
        this.adapter.selectedProduct.setSelectedId(product.getId());

        // Change in the background color of the selected label.
        this.holder.label.setTextColor(adapter.selectedTextColor);
        // Only this label is repainted here; the label chosen before keeps its selected colors in
        // this call.
        this.holder.label.setBackgroundColor(adapter.selectedBackgroundColor);

        adapter.selectListener.onDataLoaded();
    }
}
