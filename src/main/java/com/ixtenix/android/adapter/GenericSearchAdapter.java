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
import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.List;

/**
 * Adapter for displaying generic records as search result.
 */
public class GenericSearchAdapter extends BaseAdapter {

	/** Inflater for inflating view. */
	private LayoutInflater inflater;

	/** Holder for medicines. */
	private List items;

	/** Display mode of the list. */
	int mode;

	/** The activity. */
	Activity activity;

	/** Total of the order, to be updated on showing cart. */
	TextView totalView;

	/** Cart listener to show/hide cart bottom sheet. */
	CoordinateListener cartSummary;

	/**
	 * Cart widgets owned by the caller. updateCart rewrites the count labels and the bar's
	 * visibility.
	 */
	private RelativeLayout cartBar;
	private TextView cartCountLabel;
	private TextView cartCountTop;

	/**
	 * Instantiates a new medicine search adapter.
	 * 
	 * @param Activity
	 *            the context
	 * @param medicines
	 *            the medicines
	 * @param whichMode
	 *            the modality
	 * @param bottomTabLay
	 *            the bottom tab lay
	 * @param cartCountLab
	 *            the cart count lab
	 * @param cartCount
	 *            the cart count
	 * @param totalAmt
	 *            the total amt
	 * @param listener
	 *            the listener
	 */
	public GenericSearchAdapter(Activity Activity, List medicines, int whichMode,
			RelativeLayout bottomTabLay, TextView cartCountLab,
			TextView cartCount, TextView totalAmt, CoordinateListener listener) {
		activity = Activity;
		mode = whichMode;
		items = medicines;
		cartBar = bottomTabLay;
		cartCountLabel = cartCountLab;
		cartCountTop = cartCount;
		totalView = totalAmt;
		cartSummary = listener;
	}

	/**
	 * Show prices.
	 * 
	 * @param priceView
	 *            the price view
	 * @param discView
	 *            the disc view
	 * @param med
	 *            the med
	 * @param multiply
	 *            the multiply
	 */
	final void showPrices(TextView priceView, TextView discView, Generic med,
			int multiply) {
		// Price times multiply, to one decimal. For example, a price of 40.0 with multiply 2 shows
		// "80.0".
		priceView.setText(activity.getString(R.string.rupee)
				+ String.format("%.1f",
						med.getPrice() * multiply));
		// The discount shows only when it is strictly lower. The strike-through and colour are
		// reset in the else branch, because the views are reused across rows.
		if (med.getDiscountedPrice() < med.getPrice()) {
			discView.setText(activity.getString(R.string.rupee)
					+ String.format("%.1f",
							med.getDiscountedPrice() * multiply));
			discView.setVisibility(TextView.VISIBLE);
			priceView.setTextColor(activity.getResources().getColor(
					R.color.gray_text));
			priceView.setPaintFlags(priceView.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			discView.setVisibility(TextView.GONE);
			priceView.setTextColor(activity.getResources().getColor(
					R.color.gray_dark_text));
			priceView.setPaintFlags(priceView.getPaintFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	/**
	 * Show icons.
	 * 
	 * @param holder
	 *            the holder
	 * @param med
	 *            the med
	 */
	private void showIcons(SearchViewHolder holder, Generic med) {
		// INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned whether or not a
		// prescription is needed.
		holder.prescIcon.setVisibility(ImageView.VISIBLE);
		if (med.isPrescriptionRequired())
			holder.prescIcon.setImageResource(R.drawable.presc);
		else
			holder.prescIcon.setVisibility(ImageView.INVISIBLE);
		holder.medImage.setVisibility(ImageView.VISIBLE);
		holder.medImage.setImageResource(IxteNixUtils
				.getMedicineIconRes(med.getDrugForm().toLowerCase()));
	}

	/**
	 * Remove an item.
	 * 
	 * @param med
	 *            the med
	 */
	final void removeFromCart(Generic med) {
		// Nothing changes unless the id is in Splash.responseMap. The list item is removed by
		// equals(), and any error is only logged.
		try {
			if (Splash.responseMap != null
					&& Splash.responseMap.containsKey(med.getId())) {
				Splash.responseMap.remove(med.getId());
				items.remove(med);
				notifyDataSetChanged();
			}
		} catch (Exception ex) {
			Log.e("Error", "Error removing selected item from list and then change the counter and subsequently cart item number also - " + ex.toString());
		}
	}

	/**
	 * The counter for cart is only used when user is searching for medicine to
	 * be added to cart.
	 * 
	 * @param med
	 *            the med
	 * @param current
	 *            the current
	 */
	void updateCart(
			Generic med, int current) {
		try {
			// Splash.retryCount is the cart quantity shown in both labels. It loses the old count
			// and gains the new one, so a total of 5 with an item going from 2 to 3 becomes 6.
			Splash.retryCount -= current;
			Splash.retryCount += med.getCount();
			if (Splash.responseMap != null) {
				// A count of 0 drops the entry, so the map only holds items with a quantity.
				if (med.getCount() == 0) {
					Splash.responseMap.remove(med.getId());
				} else {
					Splash.responseMap.put(med.getId(), med);
				}
			}
			ImageView img = (ImageView) activity.findViewById(R.id.cart_iv);
			if (img != null ) {
				img.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in_image));
				img.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out_image));
			}
			cartCountLabel.setText(String.valueOf(Splash.retryCount));
			cartCountTop.setText(String.valueOf(Splash.retryCount));
			// The cart bar is hidden exactly when the total reaches zero.
			if (Splash.retryCount == 0) {
				cartBar.setVisibility(RelativeLayout.GONE);
			} else {
				cartBar.setVisibility(RelativeLayout.VISIBLE);
			}
		} catch (Exception ex) {
			Log.e("Error", "Error appending items in the Cart." + ex.toString());
		
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Rows have no item object and all ids are 0, so callers must index their own list by
		// position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with the parent but not attaching lets the root's layout params apply.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.generic_search_item,
					parent, false);
		}
		SearchViewHolder viewHolder = new SearchViewHolder(this);
		viewHolder.medImage = (ImageView) convertView.findViewById(R.id.med_iv);
		viewHolder.prescIcon = (ImageView) convertView
				.findViewById(R.id.pres_iv);
		viewHolder.plusButton = (ImageView) convertView
				.findViewById(R.id.plus_iv);
		viewHolder.minusButton = (ImageView) convertView
				.findViewById(R.id.minus_iv);
		viewHolder.name = (TextView) convertView.findViewById(R.id.name_tv);
		viewHolder.manufacturer = (TextView) convertView
				.findViewById(R.id.manufacturer_tv);
		viewHolder.packSizeDrugForm = (TextView) convertView
				.findViewById(R.id.pack_size_drug_form_tv);
		viewHolder.packForm = (TextView) convertView
				.findViewById(R.id.pack_form_tv);
		viewHolder.price = (TextView) convertView.findViewById(R.id.price_tv);
		viewHolder.discPrice = (TextView) convertView
				.findViewById(R.id.disc_price_tv);
		viewHolder.count = (TextView) convertView.findViewById(R.id.count_tv);
		Generic generic = (Generic) items
				.get(position);

		viewHolder.name.setText(generic.getName());
		viewHolder.manufacturer.setText(generic.getManufacturer());
		viewHolder.packSizeDrugForm.setText(generic.getPackSize() + " "
				+ generic.getDrugForm());
		viewHolder.packForm.setText(IxteNixUtils.capitalizeWords(generic
				.getPackForm()));
		showIcons(viewHolder, generic);
		// 16777218: cart-plus mode
		if (mode == 16777218) {
			showPrices(viewHolder.price, viewHolder.discPrice, generic,
					generic.getCount());
		} else {
			showPrices(viewHolder.price, viewHolder.discPrice, generic, 1);
		}
		// Only rows outside cart-plus mode open the detail screen.
		if (mode != 16777218) {
			viewHolder.detailLayout = (RelativeLayout) convertView
					.findViewById(R.id.med_detail_rl);
			viewHolder.detailLayout.setOnClickListener(new MedDetailClickListener(this,generic));
		}

		// 16777217: counts are taken from the current cart
		if (mode == 16777217) {
			int count = 0;
			if (Splash.responseMap != null
					&& Splash.responseMap.containsKey(generic.getId())) {
				count = ((Generic) Splash.responseMap.get(generic.getId())).getCount();
				generic.setCount(count);	
			}
			else {
				count = 0;
				generic.setCount(count);
			}		
		}
		viewHolder.count.setText(String.valueOf(generic.getCount()));
		// The listeners are rebuilt on each bind, so they always act on this row's current item
		// and holder.
		viewHolder.plusButton.setOnClickListener(new PlusClickListener2(this,generic,viewHolder));
		viewHolder.minusButton.setOnClickListener(new MinusClickListener2(this,generic,viewHolder));
		return convertView;
	}

}
