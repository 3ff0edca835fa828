package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.CoordinateListener;
import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Product;

import java.util.List;

/**
 * Lists cart products with plus and minus controls. Mode 16777218 shows line totals and locks
 * quantities while Splash.isReady; mode 16777217 keeps quantities in step with Splash.resultMap.
 */
public class CartAdapter extends BaseAdapter {

    Activity activity;
    private List items;
    private LayoutInflater inflater;
    int mode;
    private RelativeLayout summaryLayout;
    private TextView countLabel;
    private TextView countLabelSecondary;
    TextView totalView;
    CoordinateListener cartTotals;

    public CartAdapter(Activity activity, List items, int mode, RelativeLayout summaryLayout, TextView countLabel, TextView countLabelSecondary, TextView totalView, CoordinateListener cartTotals) {
        this.activity = activity;
        this.mode = mode;
        this.items = items;
        this.summaryLayout = summaryLayout;
        this.countLabel = countLabel;
        this.countLabelSecondary = countLabelSecondary;
        this.totalView = totalView;
        this.cartTotals = cartTotals;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The inflater is fetched lazily on the first bind.
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (view == null) {
            view = this.inflater.inflate(R.layout.product_cart_list_item, parent, false);
        }
        // Holder and listeners are rebuilt on every bind, so a recycled row always acts on the
        // product at this position.
        final CartHolder holder = new CartHolder(this);
        holder.iconView = (ImageView) view.findViewById(R.id.icon_iv);
        holder.plusButton = (ImageView) view.findViewById(R.id.plus_iv);
        holder.minusButton = (ImageView) view.findViewById(R.id.minus_iv);
        holder.nameView = (TextView) view.findViewById(R.id.name_tv);
        holder.packSizeView = (TextView) view.findViewById(R.id.pack_size_tv);
        holder.priceView = (TextView) view.findViewById(R.id.price_tv);
        holder.discountPriceView = (TextView) view.findViewById(R.id.disc_price_tv);
        holder.countView = (TextView) view.findViewById(R.id.count_tv);
        Product product = (Product) items.get(position);

        // Load the product image.
        com.squareup.picasso.Picasso.with(this.activity).load(product.getThumbImageUrl()).into(holder.iconView);

        // Bind the data with the views
        holder.nameView.setText(product.getName());
        holder.packSizeView.setText(product.getPackSize());
        holder.countView.setText(String.valueOf(product.getQuantity()));
        // Mode 16777218 shows line totals (unit price times quantity); other modes show the unit
        // price.
        if (this.mode == 16777218) {
            bindPrice(holder.priceView, holder.discountPriceView, product, product.getQuantity());
        } else {
            bindPrice(holder.priceView, holder.discountPriceView, product, 1);
        }

        // Outside mode 16777218 the arrow shows and the row opens the product detail page;
        // otherwise no row listener is set.
        if (this.mode != 16777218) {
            ImageView nextImageView = (ImageView) view.findViewById(R.id.next_iv);
            nextImageView.setVisibility(View.VISIBLE);
            view.setOnClickListener(new CartItemClickListener(CartAdapter.this, product));
        } else {
            ImageView nextImageView = (ImageView) view.findViewById(R.id.next_iv);
            nextImageView.setVisibility(View.GONE);
        }
        if (this.mode == 16777217) {
            // Cart entries are keyed by productType + id; a product missing from the map gets
            // quantity 0.
            if (Splash.resultMap != null && Splash.resultMap.containsKey(product.getProductType() + product.getId())) {
                // Bind the quantity with view
                product.setQuantity(((Product) Splash.resultMap.get(product.getProductType() + product.getId())).getQuantity());
            } else {
                product.setQuantity(0);
            }
        }
        // Bind the click action with plus button
        holder.plusButton.setOnClickListener(new CartPlusClickListener(CartAdapter.this, product, holder));
        // Bind the click action with minus button
        holder.minusButton.setOnClickListener(new CartMinusClickListener(CartAdapter.this, product, holder));

        return view;
    }

    final void bindPrice(TextView priceView, TextView discountPriceView, Product product, int quantity) {
        // With price 50, discounted price 45 and quantity 2 the row shows 100.0 struck through
        // and 90.0 beside it. The format uses the default locale.
        priceView.setText(this.activity.getString(R.string.rupee) + String.format("%.1f", Float.valueOf(product.getPrice() * quantity)));
        if (product.getDiscountedPrice() < product.getPrice()) {
            discountPriceView.setText(this.activity.getString(R.string.rupee) + String.format("%.1f", Float.valueOf(product.getDiscountedPrice() * quantity)));
            discountPriceView.setVisibility(View.VISIBLE);
            priceView.setTextColor(this.activity.getResources().getColor(R.color.gray_text));
            // The other branch clears the strike flag because views are recycled between rows.
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            discountPriceView.setVisibility(View.GONE);
            priceView.setTextColor(this.activity.getResources().getColor(R.color.gray_dark_text));
            priceView.setPaintFlags(priceView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    /**
     * Remove the product from the cart map and from the list.
     */
    final void removeFromCart(Product product) {
        try {
            // Does nothing unless the product is in the cart map; only then is it dropped from the
            // list and the list refreshed. Exceptions are logged and swallowed.
            if (Splash.resultMap != null && Splash.resultMap.containsKey(product.getProductType() + product.getId())) {
                //Update the Cart status in to the cart map
                Splash.resultMap.remove(product.getProductType() + product.getId());
                this.items.remove(product);
                // Update status.
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("Error", "Error removing selected item from list and then change the counter " +
                    "and subsequently cart item number also - " + e.toString());
        }
    }

    /**
     * Append items into Cart
     */
    final void updateCart(Product product, int currentCount) {
        try {
            // currentCount is the quantity before the click, so the total moves by the difference:
            // 5 in the cart and a change from 2 to 3 gives 6.
            Splash.retryCount = (Splash.retryCount - currentCount) + product.getQuantity();
            if (Splash.resultMap != null) {
                // A zero quantity removes the entry; any other quantity stores the product object
                // itself under imageUrl + id.
                if (product.getQuantity() == 0) {
                    // Remove from the cart map when the count is zero
                    Splash.resultMap.remove(product.getProductType() + product.getId());
                } else {
                    //Update the Cart status in to the cart map
                    Splash.resultMap.put(product.getProductType() + product.getId(), product);
                }
            }
            // Carrying animation for the cart when added the product to cart
            ImageView cartImgView = (ImageView) this.activity.findViewById(R.id.cart_iv);
            // The cart icon may not exist on the hosting activity's layout.
            if (cartImgView != null) {
                cartImgView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.zoom_in_image));
                cartImgView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.zoom_out_image));
            }
            // Only mode 16777217 updates the count labels and hides the summary when the cart
            // count is 0.
            if (this.mode == 16777217) {
                //Update the Cart number
                countLabel.setText(String.valueOf(Splash.retryCount));
                countLabelSecondary.setText(String.valueOf(Splash.retryCount));
                if (Splash.retryCount == 0) {
                    summaryLayout.setVisibility(View.GONE);
                } else {
                    summaryLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("Error", "Error appending items in the Cart." + e.toString());
        }
    }
}
