/*
 * Shows one generic medicine and lets the user change how many units of it are in the cart,
 * keeping the app-wide cart state in Splash's static fields in step. The Generic either arrives as
 * a parcelable extra and fills the screen through populateViews, or only its ID arrives and
 * GenericMedDetailLoader is started with it. Plus and minus clicks change quantity and the line
 * total, adjust Splash.orderTotal, then call updateCartState, which moves Splash.retryCount by the
 * change and adds or removes the item in Splash.responseMap. onResume reads the quantity back from
 * that map, so changes made on other screens show here.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.utilities.IxteNixUtils;

public class GenericMedDetail extends Activity implements View.OnClickListener {

	private RelativeLayout bottomCartBar;
	private TextView addedItemCountView, bottomCartCountView, cartAmountView;
	private TextView totalPriceView, totalPriceDetailView;
	private ImageView cartIcon;
	/**
	 * Units of this medicine in the cart. The click handlers keep it between 0 and 10, and
	 * onResume resets it from Splash.responseMap.
	 */
	private int quantity = 0;
	/**
	 * Discounted price of one unit, set in populateViews. It stays 0 until then, so totals read
	 * 0.0.
	 */
	private float unitPrice;
	private EditText countField;
	/**
	 * Key of this medicine in Splash.responseMap. It comes from generic, or from the "ID" extra
	 * when no Generic was passed.
	 */
	private String medicineId;
	int trigger;

	/**
	 * Null when the intent had no GENERIC extra. populateViews, updateCartState and the plus and
	 * minus branches all read it without a null check.
	 */
	Generic generic;

	/**
	 * Needs generic set and countField already looked up in onCreate. It also assigns
	 * totalPriceView and totalPriceDetailView, which the click handlers and onResume write to
	 * later.
	 */
	final void populateViews() {
		RelativeLayout medRl = (RelativeLayout) findViewById(R.id.med_rl);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		TextView nameTv = (TextView) findViewById(R.id.name_tv);
		TextView manufacturarTv = (TextView) findViewById(R.id.manufacturer_tv);
		TextView qtyDetailTv = (TextView) findViewById(R.id.qty_detail_tv);
		TextView priceTv = (TextView) findViewById(R.id.price_tv);
		TextView discPriceTv = (TextView) findViewById(R.id.disc_price_tv);
		TextView formTv = (TextView) findViewById(R.id.form_tv);
		totalPriceView = (TextView) findViewById(R.id.total_price_tv);
		totalPriceDetailView = (TextView) findViewById(R.id.total_price_detail_tv);
		ImageView plusBtn = (ImageView) findViewById(R.id.plus_btn);
		ImageView minusBtn = (ImageView) findViewById(R.id.minus_btn);

		medRl.setVisibility(View.VISIBLE);

		plusBtn.setOnClickListener(this);
		minusBtn.setOnClickListener(this);
		Typeface fontRegular = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");

		countField.setTypeface(fontRegular);

		medicineId = generic.getId();
		// The discounted price, not the list price, drives every total on this screen and the
		// change to Splash.orderTotal.
		unitPrice = generic.getDiscountedPrice();
		titleTv.setText(generic.getName());
		nameTv.setText(generic.getName());
		manufacturarTv.setText(generic.getManufacturer());
		qtyDetailTv.setText(generic.getPackQuantity() + " " + generic.getPackUnit());
		formTv.setText(generic.getForm());
		showPrices(priceTv, discPriceTv, generic);

		if (!generic.needsDetails() && "".length() != 0) {
			TextView descTv = (TextView) findViewById(R.id.desc_tv);
			TextView descriptionTv = (TextView) findViewById(R.id.description_tv);
			descriptionTv.setText("");
			descriptionTv.setVisibility(View.VISIBLE);
			descTv.setVisibility(View.VISIBLE);
		}

		// With quantity 3 and unitPrice 12.5, the total reads the rupee string plus "37.5" and the
		// detail reads "(" rupee "12.5x3 " form ")".
		totalPriceView.setText(getString(R.string.rupee) + String.format("%.1f", quantity * unitPrice));
		totalPriceDetailView.setText("(" + getString(R.string.rupee) + String.format("%.1f", unitPrice) + "x" + quantity + " " + generic.getForm() + ")");
	}

	/**
	 * previousCount is the quantity before the click, so retryCount moves by quantity -
	 * previousCount. For example, 4 with previous 1 and new 2 gives 5. The item stays in
	 * responseMap only while quantity > 0, and the map step is skipped when the map is null.
	 * Callers must update orderTotal first, because this method displays it.
	 */
	private void updateCartState(int previousCount) {
		com.ixtenix.android.Splash.retryCount = com.ixtenix.android.Splash.retryCount - previousCount + quantity;
		if (com.ixtenix.android.Splash.responseMap != null) {
			if (quantity == 0) {
				com.ixtenix.android.Splash.responseMap.remove(generic.getId());
			} else {
				com.ixtenix.android.Splash.responseMap.put(generic.getId(), generic);
			}
		}
		// With no units left in the cart the bottom bar is hidden; otherwise it shows the count
		// and amount.
		if (com.ixtenix.android.Splash.retryCount == 0) {
			bottomCartBar.setVisibility(View.GONE);
		} else {
			bottomCartBar.setVisibility(View.VISIBLE);
			bottomCartCountView.setText(String.valueOf(com.ixtenix.android.Splash.retryCount));
			cartAmountView.setText(getString(R.string.rupee) + String.format("%.1f", com.ixtenix.android.Splash.orderTotal));
		}
		cartIcon.startAnimation(AnimationUtils.loadAnimation(GenericMedDetail.this, R.anim.zoom_in_image));
		cartIcon.startAnimation(AnimationUtils.loadAnimation(GenericMedDetail.this, R.anim.zoom_out_image));
		addedItemCountView.setText(String.valueOf(com.ixtenix.android.Splash.retryCount));
	}

	/**
	 * The list price is always shown. Only when the discounted price is lower is the discounted
	 * price shown and the list price greyed and struck through. With equal prices, discPriceTv
	 * keeps its layout visibility.
	 */
	private void showPrices(TextView priceTv, TextView discPriceTv, Generic generic) {
		priceTv.setText(getString(R.string.rupee) + String.format("%.1f", generic.getPrice()));
		if (generic.getDiscountedPrice() < generic.getPrice()) {
			discPriceTv.setText(getString(R.string.rupee) + String.format("%.1f", generic.getDiscountedPrice()));
			discPriceTv.setVisibility(View.VISIBLE);
			priceTv.setTextColor(getResources().getColor(R.color.gray_text));
			priceTv.setPaintFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	/**
	 * overridePendingTransition(0, 0) right after finish suppresses the exit animation.
	 */
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			closeScreen();
		} else if (v.getId() == R.id.cart_iv || v.getId() == R.id.btm_bar_cart_rl) {
			// The empty-cart screen opens only when both Splash.items is empty and retryCount is
			// not positive; otherwise the cart summary opens, tagged as coming from search.
			if (com.ixtenix.android.Splash.items.size() <= 0 && com.ixtenix.android.Splash.retryCount <= 0) {
				Intent intent = new Intent(this, EmptyCart.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				this.startActivity(intent);
				return;
			}
			Intent intent = new Intent(this, BuyMedicineCartSummary.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("Source", "FROM_SEARCH");
			this.startActivity(intent);
		} else if (v.getId() == R.id.plus_btn) {

			// Adding is allowed only when the alert message is empty; otherwise that message is
			// shown and the quantity is unchanged. getAlertMessage must not return null.
			if (generic.getAlertMessage().length() == 0) {
				// Capped at 10 units; at the cap a toast is shown and nothing changes.
				if (quantity < 10) {
					// Post-increment keeps the old value: quantity 2 gives prevCount 2 and
					// quantity 3.
					int prevCount = quantity++;
					// The count is stored on the same Generic that updateCartState puts in
					// responseMap, which is where onResume reads it back.
					generic.setCount(quantity);
					countField.setText(String.valueOf(quantity));
					totalPriceView.setText(getString(R.string.rupee) + String.format("%.1f", quantity * unitPrice));
					totalPriceDetailView.setText("(" + getString(R.string.rupee) + String.format("%.1f", unitPrice) + "x" + quantity + " " + generic.getForm() + ")");
					com.ixtenix.android.Splash.orderTotal += generic.getDiscountedPrice();
					updateCartState(prevCount);
				} else
					Toast.makeText(this, getString(R.string.error_msg_on_med_count), Toast.LENGTH_LONG).show();
			} else {
				IxteNixUtils.showMessage(this, generic.getAlertMessage());
			}
		} else if (v.getId() == R.id.minus_btn) {
			// The count never goes below zero; at zero the same toast is shown.
			if (quantity > 0) {
				int prevCount = quantity--;
				generic.setCount(quantity);
				countField.setText(String.valueOf(quantity));
				totalPriceView.setText(getString(R.string.rupee) + String.format("%.1f", quantity * unitPrice));
				totalPriceDetailView.setText("(" + getString(R.string.rupee) + String.format("%.1f", unitPrice) + "x" + quantity + " " + generic.getForm() + ")");
				// Takes off exactly one unit's discounted price, mirroring the plus branch.
				com.ixtenix.android.Splash.orderTotal -= generic.getDiscountedPrice();
				updateCartState(prevCount);
			} else
				Toast.makeText(this, getString(R.string.error_msg_on_med_count), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_med_search_sub_item_detail);
		// These views are looked up before populateViews, updateCartState and onResume use them.
		cartIcon = (ImageView) findViewById(R.id.cart_iv);
		addedItemCountView = (TextView) findViewById(R.id.added_item_count_tv);
		bottomCartCountView = (TextView) findViewById(R.id.btm_cart_count_tv);
		cartAmountView = (TextView) findViewById(R.id.cart_amt_tv);
		bottomCartBar = (RelativeLayout) findViewById(R.id.btm_bar_cart_rl);
		countField = (EditText) findViewById(R.id.count_et);

		ImageView backIcon = (ImageView) findViewById(R.id.back_iv);
		backIcon.setOnClickListener(this);
		cartIcon.setOnClickListener(this);
		bottomCartBar.setOnClickListener(this);

		// Two entry paths: a full Generic, or only an ID handled in the else branch.
		generic = getIntent().getParcelableExtra("GENERIC");
		trigger = getIntent().getIntExtra("TRIGGER", 0);
		if (generic != null) {
			populateViews();
			// Even with a Generic, more data is fetched when needsDetails is true, using the
			// medicineId that populateViews just set.
			if (generic.needsDetails())
				new GenericMedDetailLoader(this).execute(medicineId);
		} else {
			// populateViews is not called on this path, so generic stays null here and onResume
			// skips the price lines.
			medicineId = this.getIntent().getStringExtra("ID");
			new GenericMedDetailLoader(this).execute(medicineId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		addedItemCountView.setText(String.valueOf(com.ixtenix.android.Splash.retryCount));
		// The stored entry's count wins over the field, so changes made on cart screens show up on
		// return.
		if (com.ixtenix.android.Splash.responseMap != null && com.ixtenix.android.Splash.responseMap.containsKey(medicineId)) {
			// This local shadows the field; the field is not changed.
			Generic generic = (Generic) com.ixtenix.android.Splash.responseMap.get(medicineId);
			quantity = generic.getCount();
		} else {
			quantity = 0;
		}
		countField.setText(String.valueOf(quantity));
		if (com.ixtenix.android.Splash.retryCount == 0) {
			bottomCartBar.setVisibility(View.GONE);
		} else {
			bottomCartBar.setVisibility(View.VISIBLE);
			bottomCartCountView.setText(String.valueOf(com.ixtenix.android.Splash.retryCount));
			cartAmountView.setText(getString(R.string.rupee) + String.format("%.1f", com.ixtenix.android.Splash.orderTotal));
		}
		// Guarded because the total views are assigned only in populateViews, which needs generic.
		if (generic != null) {
			totalPriceView.setText(getString(R.string.rupee) + String.format("%.1f", quantity * unitPrice));
			totalPriceDetailView.setText("(" + getString(R.string.rupee) + String.format("%.1f", unitPrice) + "x" + quantity + " " + generic.getForm() + ")");
		}
	}

}
