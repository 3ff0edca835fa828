/*
 * Renders each product as a label showing its pack size, colored as selected or unselected, and
 * wires a ProductSelectListener that records the choice and tells selectListener. The selected id
 * lives on the shared selectedProduct rather than in the adapter, so the listener and any other
 * holder of that Product see the same choice. Labels are styled only when a row view is inflated;
 * a recycled view is returned as it was.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.callback.OnDataLoadedListener;
import com.ixtenix.android.constant.Product;

import java.util.List;

/**
 * Shows products as selectable labels; the highlighted one is the product whose id equals
 * selectedProduct.getSelectedId().
 */
public class ProductGroupAdapter extends BaseAdapter {

    private Activity activity;
    private List products;
    /**
     * Reference of selected label.
     */
    Product selectedProduct;

    /**
     * Selection listener.
     */
    OnDataLoadedListener selectListener;

    /**
     * Reference of text color of selected item.
     */
    int selectedTextColor;

    /**
     * Reference of background colof of selected item.
     */
    int selectedBackgroundColor;

    /**
     * Drawable resource.
     */
    private Drawable borderDrawable;

    private LayoutInflater inflater;

    public ProductGroupAdapter(Activity activity, List products, Product selectedProduct, OnDataLoadedListener selectListener) {
        this.activity = activity;
        this.products = products;
        this.selectedProduct = selectedProduct;
        this.selectListener = selectListener;

        // The colors and the border drawable are resolved once here and shared by every label.
        this.selectedTextColor = this.activity.getResources().getColor(R.color.white);
        this.selectedBackgroundColor = this.activity.getResources().getColor(R.color.blue);
        this.borderDrawable = this.activity.getResources().getDrawable(R.drawable.blue_border);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.products.size();
    }

    @Override
    public Object getItem(int i) {
        return getProduct(i);
    }

    public Product getProduct(int position) {
        return (Product) this.products.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Ids are list positions, not the product's own id.
        return i;
    }

    @Override
    public View getView(int position, View convView, ViewGroup parent) {
        final Product product = getProduct(position);
        if (convView == null) {
            // Inflated with no parent, so layout parameters on the layout's root are not applied
            // from the list.
            convView = this.inflater.inflate(R.layout.product_list_group_item, null);
            final ProductGroupHolder holder = new ProductGroupHolder(this);
            holder.label = (TextView) convView.findViewById(R.id.lbl_tv);
            holder.label.setText(product.getPackSize());

            // Selected labels get white text on a solid blue fill; other labels use the blue as
            // text color over the blue border drawable.
            if (product.getId().equals(this.selectedProduct.getSelectedId())) {
                holder.label.setTextColor(this.selectedTextColor);
                holder.label.setBackgroundColor(this.selectedBackgroundColor);
            } else {
                holder.label.setTextColor(this.selectedBackgroundColor);
                holder.label.setBackgroundDrawable(this.borderDrawable);
            }
            // Padding is set after the background because a drawable background can replace the
            // view's padding with its own.
            holder.label.setPadding(7, 9, 7, 9);
            convView.setOnClickListener(new ProductSelectListener(this, product, holder));
            convView.setTag(holder);
        } else {
            final ProductGroupHolder holder = (ProductGroupHolder) convView.getTag();
        }

        return convView;
    }
}
