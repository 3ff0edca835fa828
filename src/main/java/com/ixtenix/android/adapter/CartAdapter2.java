/*
 * RecyclerView adapter that shows products as cart-style rows with a count, plus and minus
 * buttons, prices and an optional grid of linked variants, and a progress row wherever the list
 * holds null. Row listeners (PlusClickListener, MinusClickListener, ProductClickListener) call
 * back into bindPrice, updateCart and removeFromCart, which change the shared Splash.resultMap and
 * Splash.retryCount and then refresh views. The trigger value passed in selects the behaviour:
 * 16777217 syncs each row's quantity from Splash.resultMap and keeps the cart bar and count views
 * current, while 16777218 shows prices multiplied by quantity and hides the detail arrow. A
 * CartScrollListener, installed only for a LinearLayoutManager, drives paging through
 * loadMoreListener and isLoading.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.CoordinateListener;
import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.callback.OnLoadMoreListener;
import com.ixtenix.android.constant.Product;

import java.util.List;

public class CartAdapter2 extends RecyclerView.Adapter {

    // The minimum amount of items to have below your current scroll
    // position
    // before loading more.
    int visibleThreshold = 5;
    /**
     * Written by CartScrollListener on each scroll and compared with visibleThreshold to decide
     * when to ask for more items.
     */
    int lastVisibleItem, totalItemCount;
    /**
     * Set by CartScrollListener once it fires a load-more request, so it does not fire again;
     * resetLoading clears it.
     */
    boolean isLoading;

    /**
     * Optional; when null the scroll listener still sets isLoading but no request is made.
     */
    OnLoadMoreListener loadMoreListener;

    /**
     * View type codes returned by getItemViewType; a null list entry becomes a progress row.
     */
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_PROGRESS = 0;

    /**
     * Raw list of Product entries with null elements standing for the loading row; removeFromCart
     * removes from this same list object that the caller passed in.
     */
    List items;

    /**
     * Mode selector compared with 16777217 and 16777218 here and in the plus and minus listeners.
     */
    int trigger;

	private final TypedValue typedValue = new TypedValue();

	/**
	 * Resource id of the theme's selectableItemBackground, resolved once in the constructor and
	 * applied to every inflated product row.
	 */
	private int itemBackgroundResId;

    Activity activity;

	private RelativeLayout cartBar;
	private TextView cartItemCountDisplay;
	private TextView cartItemCountView;
	/**
	 * Package-private because PlusClickListener and MinusClickListener write the order total into
	 * it.
	 */
	TextView totalPriceView;

	/**
	 * Display density used to turn the row heights computed in onBindViewHolder into pixels.
	 */
	private float density;

	public CartAdapter2(Activity activity, RecyclerView compListView, List items,
                        int trigger, RelativeLayout cartBar, TextView cartItemCountView,
                        TextView cartItemCountDisplay, TextView totalPriceView,
                        CoordinateListener cartTotalsListener) {

		activity.getTheme().resolveAttribute(R.attr.selectableItemBackground,
				typedValue, true);
		itemBackgroundResId = typedValue.resourceId;

        this.activity = activity;
        this.trigger = trigger;
        this.items = items;
        this.cartBar = cartBar;
        this.cartItemCountView = cartItemCountView;
		this.cartItemCountDisplay = cartItemCountDisplay;
		this.totalPriceView = totalPriceView;
        this.cartTotalsListener = cartTotalsListener;

        // Density is read from the default display so row heights scale with the screen.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        density = displaymetrics.density;

		// Paging needs findLastVisibleItemPosition, so only a LinearLayoutManager gets the scroll
		// listener; with any other layout manager loadMoreListener is never called.
		if (compListView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) compListView
                    .getLayoutManager();

            compListView.addOnScrollListener(new CartScrollListener(this, linearLayoutManager));
        }
    }

	@Override
	public int getItemViewType(int position) {
		// A null entry yields the progress view type, which onCreateViewHolder inflates as a
		// spinner row.
		return items.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_PROGRESS;
	}

	/**
	 * Shows price times quantity in priceView; when the discounted price is lower it also shows
	 * the discounted total and greys and strikes through the list price, otherwise it hides the
	 * discount view and clears the strike flag. Both branches set colour and flag because recycled
	 * views keep them. E.g. price 50, discounted 40, quantity 2 shows 100.0 struck out and 80.0
	 * beside it.
	 */
	final void bindPrice(TextView priceView, TextView discountPriceView,
			Product item, int quanntity) {
		priceView
				.setText(activity.getString(R.string.rupee)
						+ String.format("%.1f", item
								.getPrice() * quanntity));

		if (item.getDiscountedPrice() < item.getPrice()) {
			discountPriceView.setText(activity.getString(R.string.rupee)
                    + String.format("%.1f", item.getDiscountedPrice() * quanntity));
			discountPriceView.setVisibility(View.VISIBLE);
			priceView.setTextColor(activity.getResources().getColor(
					R.color.gray_text));
			priceView.setPaintFlags(priceView.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			discountPriceView.setVisibility(View.GONE);
			priceView.setTextColor(activity.getResources().getColor(
					R.color.gray_dark_text));
			priceView.setPaintFlags(priceView.getPaintFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	/**
	 * Removes the item only when Splash.resultMap holds its key, the product type concatenated
	 * with the id; the item is then removed from the list and the whole list redrawn. Exceptions
	 * are logged and swallowed.
	 */
	final void removeFromCart(Product item) {

		try {

			if (Splash.resultMap != null
					&& Splash.resultMap.containsKey(item.getProductType() + item.getId())) {

				Splash.resultMap.remove(item.getProductType() + item.getId());

				items.remove(item);
				notifyDataSetChanged();
			}
		} catch (Exception exception) {
			Log.e("Error",
					"Error removing selected item from list and then change the counter and subsequently cart item number also - "
							+ exception.toString());
		}
	}

	/**
	 * Receives unit price deltas from the plus and minus listeners in 16777218 mode.
	 */
	CoordinateListener cartTotalsListener;

	/**
	 * currentCount is the quantity before the change, so retryCount moves by the new quantity minus
	 * it, e.g. going from 3 to 4 adds 1.
	 */
	final void updateCart(Product selectedItem, int currentCount) {

		try {

			Splash.retryCount = Splash.retryCount - currentCount;

			Splash.retryCount = Splash.retryCount + selectedItem.getQuantity();

			if (Splash.resultMap != null) {

				// A zero quantity drops the entry from the map; any other quantity stores this
				// product object itself under type plus id, so later changes to the object are
				// seen through the map.
				if (selectedItem.getQuantity() == 0) {
					Splash.resultMap.remove(selectedItem.getProductType() + selectedItem.getId());
				} else {
					Splash.resultMap.put(selectedItem.getProductType() + selectedItem.getId(), selectedItem);
				}

			}

			// The cart icon is looked up in the activity, so it is animated only when the hosting
			// layout contains cart_iv.
			ImageView view1 = (ImageView) activity.findViewById(R.id.cart_iv);

			if (view1 != null) {
				view1.startAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.zoom_in_image));
				view1.startAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.zoom_out_image));
			}

			// Only 16777217 mode updates the cart bar and count views; the bar is hidden when the
			// count reaches zero and shown otherwise.
			if (trigger == 16777217) {

				cartItemCountView.setText(String.valueOf(Splash.retryCount));
				cartItemCountDisplay.setText(String.valueOf(Splash.retryCount));

				if (Splash.retryCount == 0) {
					cartBar.setVisibility(View.GONE);
				} else {
					cartBar.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception exception) {

			Log.e("Error", "Error appending items in the Cart."
					+ exception.toString());
		}

	}

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Progress rows fall through to the else branch, which only sets their spinner
        // indeterminate.
        if (holder instanceof ProductViewHolder) {

            final Product entry = getItem(position);

            final ProductViewHolder viewHolder = (ProductViewHolder) holder;

            Product tempProduct = null;

            // The row shows the linked product whose id equals entry.getSelectedId(). It falls back to
            // entry itself when none matches or the list is empty.
            if (!entry.getLinkedProducts().isEmpty()) {
                for (Object ingredientObject : entry.getLinkedProducts()) {
                    Product ingredient = (Product) ingredientObject;
                    if (entry.getSelectedId().equals(ingredient.getId())) {
                        tempProduct = ingredient;
                        break;
                    }
                }
            }

            if (tempProduct == null)
                tempProduct = entry;

            // The variant grid gets a fresh ProductGroupAdapter on every bind, whose change
            // callback redraws this whole adapter; without linked products the grid adapter is
            // cleared so a recycled row shows no stale variants.
            if (!entry.getLinkedProducts().isEmpty()) {
                viewHolder.variantGrid.setVisibility(View.VISIBLE);
                viewHolder.variantGrid.setAdapter(new ProductGroupAdapter(activity,
                        entry.getLinkedProducts(), entry, new CartChangeListenerImpl(this)));
            } else {
                viewHolder.variantGrid.setVisibility(View.GONE);
                viewHolder.variantGrid.setAdapter(null);
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();

            // Variants are laid out three per row. E.g. 4 linked products give 2 rows, so height is
            // 2*33+10+117 = 193, and with density 2.0 that is 386 pixels. With no linked products the
            // height is 117.
            int rows = (int) Math.ceil(entry.getLinkedProducts().size() / 3.0);

            int height = 0;

            if (rows > 0) {
                height = (rows * 33 + 10) + 117;
            } else {
                height = 117;
            }

            // The height must be set on every bind because rows are recycled between products with
            // different numbers of variants.
            params.height = (int) Math.ceil(height * density);

            final Product finalTempProduct = tempProduct;

            // Picasso loads the thumbnail of the displayed product, the selected variant when one
            // matched, into the recycled icon view.
            com.squareup.picasso.Picasso.with(activity)
                    .load(tempProduct.getThumbImageUrl())
                    .into(viewHolder.iconView);

            viewHolder.nameView.setText(tempProduct.getName());

            viewHolder.packSizeView.setText(tempProduct.getPackSize());

            // In 16777218 mode the row's prices reflect the quantity held; in other modes they
            // show the unit price.
            if (trigger == 16777218) {
                this.bindPrice(viewHolder.priceView, viewHolder.discountPriceView, tempProduct, tempProduct.getQuantity());
            } else {
                this.bindPrice(viewHolder.priceView, viewHolder.discountPriceView, tempProduct, 1);
            }

            // Outside 16777218 mode the details area opens the product page and the arrow is
            // shown; in 16777218 mode the arrow is hidden and no click listener is set here.
            if (trigger != 16777218) {
                ((ImageView) viewHolder.itemView.findViewById(R.id.next_iv))
                        .setVisibility(View.VISIBLE);

                viewHolder.detailsLayout
                        .setOnClickListener(new ProductClickListener(this, finalTempProduct));
            } else {
                ((ImageView) viewHolder.itemView.findViewById(R.id.next_iv))
                        .setVisibility(View.GONE);
            }

            // In 16777217 mode the count comes from Splash.resultMap and overwrites the quantity
            // on the row's product; a product absent from the map is reset to 0.
            if (trigger == 16777217) {

                if (Splash.resultMap != null
                        && Splash.resultMap.containsKey(tempProduct.getProductType() + tempProduct.getId())) {
                    tempProduct.setQuantity(((Product) Splash.resultMap.get(tempProduct.getProductType() + tempProduct.getId()))
                            .getQuantity());
                } else
                    tempProduct.setQuantity(0);
            }

            viewHolder.countView.setText(String.valueOf(tempProduct.getQuantity()));

            // Both listeners hold the displayed product and this holder so they can update the
            // count and price views directly.
            viewHolder.plusButton.setOnClickListener(new PlusClickListener(this, finalTempProduct, viewHolder));

            viewHolder.minusButton.setOnClickListener(new MinusClickListener(this, finalTempProduct, viewHolder));

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Item rows get the theme background resolved in the constructor; progress rows keep their
        // layout's own background.
        if (viewType == VIEW_TYPE_ITEM) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_list_item, parent, false);

            itemView.setBackgroundResource(itemBackgroundResId);

            return new ProductViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progressbar_item, parent, false);

            return new ProgressViewHolder(itemView);
        }
    }

    /**
     * Clears isLoading so the scroll listener can request another page on its next threshold
     * crossing.
     */
    public void resetLoading() {
        isLoading = false;
    }

    /**
     * Casts the raw list element; for a progress row's position it returns null.
     */
    public Product getItem(int position) {
        return (Product) items.get(position);
    }

}
