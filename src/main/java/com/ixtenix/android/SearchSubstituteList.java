/*
 * Searches for substitute products on the same layout as the product search, listing results
 * through a CartMedicineAdapter. That adapter is given the bottom cart bar and its count and
 * amount views along with the items list. The same counts are also set from Splash.retryCount on
 * every resume. Tapping either the cart icon or the bottom bar leads to the empty-cart screen or
 * the cart summary. The text watcher receives only the activity, unlike the product search, where
 * a shared StringBuilder is passed.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.adapter.CartMedicineAdapter;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class SearchSubstituteList extends Activity implements View.OnClickListener {
	SubstituteSearchTask substituteAdapter;
	EditText searchEditText;
	TextView resultCount;
	ListView resultList;
	View resultDivider;
	ImageView closeIcon;
	ProgressBar progressBar;
	/**
	 * Backing list passed to the adapter by reference, so results have to be put into this same
	 * list.
	 */
	List items = new ArrayList<>();
	private TextView addedItemCountView;
	/**
	 * Shown only while Splash.retryCount is nonzero, and it works as a second cart button.
	 */
	private RelativeLayout bottomCartBar;
	private TextView bottomCartCount;
	private TextView cartAmount;
	
	private void finishWithoutAnimation() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithoutAnimation();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			finishWithoutAnimation();
		} else if (v.getId() == R.id.cart_iv || v.getId() == R.id.btm_bar_cart_rl) {
			// The empty-cart screen needs both counts to be zero or below; e.g. one entry in
			// Splash.items with retryCount 0 still opens the summary.
			if (((Splash.items.size()) <= 0) && (Splash.retryCount <= 0)) {
				Intent emptyCart = new Intent(SearchSubstituteList.this,
						EmptyCart.class);
				emptyCart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(emptyCart);
			} else {
				Intent cartSummary = new Intent(SearchSubstituteList.this,
						BuyMedicineCartSummary.class);
				cartSummary.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				cartSummary.putExtra("Source", "FROM_SEARCH");
				startActivity(cartSummary);
			}
		} else if (v.getId() == R.id.close_iv) {
			// setText fires the watcher, so clearing counts as an edit.
			searchEditText.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_med_search_sub_item_list);

		ImageView leftArrow = (ImageView) findViewById(R.id.back_iv);
		leftArrow.setOnClickListener(this);

		ImageView cart = (ImageView) findViewById(R.id.cart_iv);
		cart.setOnClickListener(this);

		TextView titleView = (TextView) findViewById(R.id.title_tv);

		titleView.setText(getResources().getString(R.string.search_substitutes));

		closeIcon = (ImageView) findViewById(R.id.close_iv);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		resultCount = (TextView) findViewById(R.id.search_result_count);
		addedItemCountView = (TextView) findViewById(R.id.added_item_count_tv);
		bottomCartCount = (TextView) findViewById(R.id.btm_cart_count_tv);
		cartAmount = (TextView) findViewById(R.id.cart_amt_tv);
		bottomCartBar = (RelativeLayout) findViewById(R.id.btm_bar_cart_rl);
		resultList = (ListView) findViewById(R.id.search_result);
		searchEditText = (EditText) findViewById(R.id.search_et);
		resultDivider = findViewById(R.id.search_count_divider);
		closeIcon.setOnClickListener(this);
		// Registered here because this screen, unlike the product search, uses the bottom bar.
		bottomCartBar.setOnClickListener(this);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/opensans_regular.ttf");
		searchEditText.setTypeface(tf);
		
		// The adapter receives the bar and its three text views as well as the item list; the
		// numeric argument is passed through as it is.
		resultList
		.setAdapter(new CartMedicineAdapter(this, items,
				16777221, bottomCartBar,
				addedItemCountView, bottomCartCount, cartAmount,null));

		// pop up the keyboard on start
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);

		searchEditText.addTextChangedListener(new SubstituteSearchWatcher(this));
		
		// Google Analytics
		Tracker t = ((MyApp)getApplication()).getTracker();

	    // set screen name.
		t.setScreenName("Substitute Search");

	    // send a screen view 
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both count views show the same number.
		addedItemCountView.setText(String.valueOf(Splash.retryCount));
		bottomCartCount.setText(String.valueOf(Splash.retryCount));
		// Any nonzero value, negatives included, shows the bar; e.g. 0 hides it, while 3 shows it
		// with "3" in both count views.
		if (Splash.retryCount == 0) {
			bottomCartBar.setVisibility(View.GONE);
		} else {
			bottomCartBar.setVisibility(View.VISIBLE);
		}
	}
}
