/*
 * Shows a full-screen product search in which the text watcher on the search field and the result
 * adapter share one StringBuilder made in onCreate, so text either one writes there the other
 * reads. Results are listed from the items list the adapter holds. The cart icon opens either the
 * empty-cart screen or the cart summary. The cart badge is read again from Splash.retryCount on
 * every resume, so counts changed on other screens show on return.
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

import com.ixtenix.android.adapter.SearchResultAdapter;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class SearchList extends Activity implements View.OnClickListener {
	ProductSearchTask searchAdapter;
	EditText searchEditText;
	TextView resultCount;
	ListView searchResultList;
	View resultDivider;
	ImageView closeIcon;
	ProgressBar progressBar;
	/**
	 * Backing list handed to the result adapter by reference, so results have to be put into this
	 * same list object; assigning a new list would leave the adapter showing the old one.
	 */
	List items = new ArrayList<>();	
	/**
	 * Static, so it can be reached without a reference to the activity; it holds the view from the
	 * most recently created instance, set in onCreate.
	 */
	public static TextView addedItemCount;
	
	private void finishWithoutAnimation() {
		finish();		
		// Zero resource ids mean no animation, and the call has to come right after finish() to
		// apply to the exit transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		// super already finishes the activity; the extra call adds the no-animation override.
		super.onBackPressed();
		finishWithoutAnimation();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			finishWithoutAnimation();
		} else if (v.getId() == R.id.cart_iv) {
			// The empty-cart screen needs both counts to be zero or below; e.g. no items but
			// retryCount 2 still opens the summary.
			if (((Splash.items.size()) <= 0) && (Splash.retryCount <= 0)) {
				Intent emptyCart = new Intent(SearchList.this, EmptyCart.class);
				emptyCart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(emptyCart);
			} else {
				Intent cartSummary = new Intent(SearchList.this,
						BuyMedicineCartSummary.class);
				cartSummary.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				cartSummary.putExtra("Source", "FROM_SEARCH");
				startActivity(cartSummary);
			}
		}else if (v.getId() == R.id.close_iv) {
			// setText fires the text watcher like any other edit, so clearing counts as a new
			// query.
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

		RelativeLayout bottom = (RelativeLayout) findViewById(R.id.btm_bar_cart_rl);
		// The substitute search uses this same layout and shows this bar, but here it stays
		// hidden.
		bottom.setVisibility(View.GONE);

		titleView.setText(getResources().getString(R.string.search_et_hint));

		closeIcon = (ImageView) findViewById(R.id.close_iv);
		progressBar =  (ProgressBar) findViewById(R.id.progress_bar);
		resultCount = (TextView) findViewById(R.id.search_result_count);
		addedItemCount = (TextView) findViewById(R.id.added_item_count_tv);
		searchResultList =  (ListView) findViewById(R.id.search_result);
		searchEditText =  (EditText) findViewById(R.id.search_et);
		resultDivider =  findViewById(R.id.search_count_divider);
		closeIcon.setOnClickListener(this);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/opensans_regular.ttf");
		searchEditText.setTypeface(tf);

		searchEditText.setHint(R.string.search_medicines_products);

		// Starts empty and is shared by reference with both the adapter and the watcher below.
		StringBuilder searchStr = new StringBuilder();
		searchResultList
				.setAdapter(new SearchResultAdapter(this, items, searchStr,getResources().getColor(R.color.gray_dark_text)));

		// pop up the keyboard on start
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);

		searchEditText.addTextChangedListener(new SearchQueryWatcher(this,searchStr));
		
		// Google Analytics
		Tracker t = ((MyApp)getApplication()).getTracker();

	    // set screen name.
		t.setScreenName("Master Search");

	    // send a screen view 
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume so the badge matches changes made while another screen was in
		// front.
		addedItemCount.setText(String.valueOf(Splash.retryCount));
	}
}
