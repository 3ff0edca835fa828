/*
 * Lists ordered products read-only, one row per Product, with image, name, pack size, quantity and
 * line price. Each getView call reuses the given row view if there is one, but builds a fresh
 * holder and looks up every view again. No controls or listeners are bound.
 */
package com.ixtenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.Product;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List products;
    private LayoutInflater inflater;

    public OrderAdapter(Context context, List list) {
        this.context = context;
        this.products = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convView, ViewGroup parent) {
        if (convView == null) {
            convView = this.inflater.inflate(R.layout.product_order_list_item, parent, false);
        }
        final OrderHolder holder = new OrderHolder(this);
        holder.iconView = (ImageView) convView.findViewById(R.id.icon_iv);
        holder.nameView = (TextView) convView.findViewById(R.id.name_tv);
        holder.packSizeView = (TextView) convView.findViewById(R.id.pack_size_tv);
        holder.priceView = (TextView) convView.findViewById(R.id.price_tv);
        holder.countView = (TextView) convView.findViewById(R.id.count_tv);

        Product product = getProduct(position);
        // Load the product image.
        com.squareup.picasso.Picasso.with(this.context).load(product.getThumbImageUrl()).into(holder.iconView);

        // Bind the data with the views
        holder.nameView.setText(product.getName());
        holder.packSizeView.setText(product.getPackSize());
        // The R.string.qty text follows the quantity directly with nothing between them, so 3
        // shows as 3 followed by that text.
        holder.countView.setText(String.valueOf(product.getQuantity()) + this.context.getString(R.string.qty));
        // The line price uses the full price, not the discounted one: price 50 with quantity 2
        // shows 100.0, formatted with one decimal in the default locale.
        holder.priceView.setText(this.context.getString(R.string.rupee) + String.format("%.1f", Float.valueOf(product.getPrice() * product.getQuantity())));

        return convView;
    }
}
