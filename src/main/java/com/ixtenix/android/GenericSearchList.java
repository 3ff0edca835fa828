/*
 * Search screen for generic medicines. Typed text goes to a GenericSearchTextWatcher, and results
 * appear in a ListView through a GenericSearchAdapter built over the results list. The adapter
 * also gets the bottom cart bar and its count and amount views so it can update them. onResume
 * refreshes those views from Splash's static cart state and redraws the list, so counts changed on
 * other screens are shown. Clicks cover back, the two cart entry points and clearing the search
 * text.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.adapter.GenericSearchAdapter;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class GenericSearchList extends Activity implements View.OnClickListener {
	/**
	 * This list object is handed to the adapter in onCreate; assigning a new list to this field
	 * later would not change the one the adapter holds.
	 */
	List results = new ArrayList();
	ListView resultsList;
	EditText searchField;
	private RelativeLayout bottomCartBar;
	ImageView closeIcon;
	TextView searchResultCount;
	View searchCountDivider;
	GenericSearchTask resultAdapter;
	ProgressBar progressBar;
	private TextView addedItemCountView, bottomCartCountView, cartAmountView;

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
			// Same rule as elsewhere: the empty-cart screen opens only when Splash.items is empty
			// and retryCount is not positive.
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

		} else if (v.getId() == R.id.close_iv) {
			// Clearing the field fires the registered text watcher with empty text.
			searchField.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_med_search_sub_item_list);
		ImageView backIcon = (ImageView) findViewById(R.id.back_iv);
		ImageView cartIcon = (ImageView) findViewById(R.id.cart_iv);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);

		backIcon.setOnClickListener(this);
		cartIcon.setOnClickListener(this);
		titleTv.setText(getResources().getString(R.string.search_generics));
		closeIcon = (ImageView) findViewById(R.id.close_iv);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		searchResultCount = (TextView) findViewById(R.id.search_result_count);
		addedItemCountView = (TextView) findViewById(R.id.added_item_count_tv);
		bottomCartCountView = (TextView) findViewById(R.id.btm_cart_count_tv);
		cartAmountView = (TextView) findViewById(R.id.cart_amt_tv);
		bottomCartBar = (RelativeLayout) findViewById(R.id.btm_bar_cart_rl);
		resultsList = (ListView) findViewById(R.id.search_result);
		searchField = (EditText) findViewById(R.id.search_et);
		searchCountDivider = findViewById(R.id.search_count_divider);
		Typeface fontRegular = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");

		closeIcon.setOnClickListener(this);
		bottomCartBar.setOnClickListener(this);
		searchField.setTypeface(fontRegular);
		// The adapter gets the shared results list, the cart bar views so rows can update them,
		// and null as its last argument.
		resultsList.setAdapter(new GenericSearchAdapter(this, results, 16777217, bottomCartBar, addedItemCountView, bottomCartCountView, cartAmountView, null));
		InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks for the soft keyboard at once, so the user can type without tapping the
		// field.
		imgr.showSoftInput(searchField, InputMethodManager.SHOW_FORCED);
		// The watcher is added after the adapter is set, so the first text change already has a
		// list to feed.
		searchField.addTextChangedListener(new GenericSearchTextWatcher(this));
		// The cast requires the application class to be MyApp. A screen-view hit is sent once per
		// creation.
		Tracker mTracker = ((MyApp) this.getApplication()).getTracker();
		mTracker.setScreenName("Generic Search");
		mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		addedItemCountView.setText(String.valueOf(com.ixtenix.android.Splash.retryCount));
		// Zero items hides the bar; otherwise it shows the count and the order total to one
		// decimal.
		if (com.ixtenix.android.Splash.retryCount == 0) {
			bottomCartBar.setVisibility(View.GONE);
		} else {
			bottomCartBar.setVisibility(View.VISIBLE);
			bottomCartCountView.setText(String.valueOf(com.ixtenix.android.Splash.retryCount));
			cartAmountView.setText(getString(R.string.rupee) + String.format("%.1f", com.ixtenix.android.Splash.orderTotal));
		}
		// Redraws the rows so per-item counts changed elsewhere are shown.
		if (resultsList.getAdapter() != null)
			((BaseAdapter) resultsList.getAdapter()).notifyDataSetChanged();
	}
}
