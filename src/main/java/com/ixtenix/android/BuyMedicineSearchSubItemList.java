/*
 * Search screen for medicines: a SearchTextWatcher built with this activity is attached to the
 * search box, and results appear in a list backed by CartMedicineAdapter over listItems. The
 * bottom cart bar shows the global item count and order amount from Splash, and both are refreshed
 * on each resume together with the result rows. The cart icon and bar open the cart summary or the
 * empty-cart screen, and the clear icon empties the search box.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.adapter.CartMedicineAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * This class accepts the search key and request the server for the medicines.
 * 
 * 
 */

public class BuyMedicineSearchSubItemList extends Activity implements OnClickListener {

	/**
	 * Created once and handed to the adapter in onCreate.
	 */
	List listItems	= new ArrayList();

	private TextView		addedItemCount, bottomCartCount, cartAmount;

	/**
	 * Fields without the private modifier stay reachable from other classes in this package.
	 */
	TextView		searchResultCount;

	private RelativeLayout	bottomCartBar;

	  ListView	searchResults;

	  EditText			searchEditText;

	  ProgressBar		progressBar;

	SearchResultAdapter	listAdapter;

	 ImageView				clearIcon;

	 View				searchCountDivider;

	/**
	 * This is the default initializer of this class, it initializes the view
	 * for this activity
	 */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_med_search_sub_item_list);
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(this);
		ImageView cartIcon = (ImageView) findViewById(R.id.cart_iv);
		cartIcon.setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(getResources().getString(R.string.search_medicines));
		clearIcon = (ImageView) findViewById(R.id.close_iv);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		searchResultCount=(TextView)findViewById(R.id.search_result_count);
		addedItemCount = (TextView) findViewById(R.id.added_item_count_tv);
		bottomCartCount = (TextView) findViewById(R.id.btm_cart_count_tv);
		cartAmount = (TextView) findViewById(R.id.cart_amt_tv);
		bottomCartBar = (RelativeLayout) findViewById(R.id.btm_bar_cart_rl);
		searchResults = (ListView) findViewById(R.id.search_result);
		searchEditText = (EditText) findViewById(R.id.search_et);
		searchCountDivider=findViewById(R.id.search_count_divider);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
		clearIcon.setOnClickListener(this);
		bottomCartBar.setOnClickListener(this);
		searchEditText.setTypeface(font);
		// The adapter is given the bottom bar and its count and amount views, the same ones
		// onResume updates.
		searchResults.setAdapter(new CartMedicineAdapter(this, listItems, 16777217, bottomCartBar, addedItemCount, bottomCartCount, cartAmount, null));
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Raises the keyboard for the search box as soon as the screen opens.
		imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		Tracker tracker = ((MyApp) this.getApplication()).getTracker();
		tracker.setScreenName("Medicine Search");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * This method handles all click events for this activity
	 */

	public void onClick(View v)
	{
		if (v.getId() == R.id.back_iv)
		{
			closeActivity();
		}
		else if ((v.getId() == R.id.cart_iv) || (v.getId() == R.id.btm_bar_cart_rl))
		{
			// Opens the cart summary if Splash.items is non-empty or any quantity was added,
			// otherwise the empty-cart screen.
			int cartCount = Splash.items.size();

			if (cartCount > 0 || Splash.retryCount > 0)
			{
				Intent prescriptionView = new Intent(BuyMedicineSearchSubItemList.this, BuyMedicineCartSummary.class);
				prescriptionView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				prescriptionView.putExtra("Source", "FROM_SEARCH");
				startActivity(prescriptionView);
			}
			else
			{
				Intent emptyCart = new Intent(BuyMedicineSearchSubItemList.this, EmptyCart.class);
				emptyCart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(emptyCart);
			}
		}
		else if (v.getId() == R.id.close_iv)
		{
			// Setting the text also notifies the TextWatcher added in onCreate, as any setText
			// does.
			searchEditText.setText("");
		}
	}

	/**
	 * This method closes the activity without a transition animation
	 */

	private void closeActivity()
	{
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * This method handles the back button pressed event
	 */

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		closeActivity();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Cart counts are static in Splash and may have changed on another screen, so the badge
		// and bar are rebuilt on each resume; at zero the bar is hidden.
		addedItemCount.setText(String.valueOf(Splash.retryCount));
		// Cart summary display
		if (Splash.retryCount == 0)
		{
			bottomCartBar.setVisibility(View.GONE);
		}
		else
		{
			bottomCartBar.setVisibility(View.VISIBLE);
			bottomCartCount.setText(String.valueOf(Splash.retryCount));
			cartAmount.setText(getString(R.string.rupee) + String.format("%.1f", Splash.orderTotal));
		}
		// Redraws the rows so each reflects cart quantities changed elsewhere; the check skips
		// this when no adapter is set.
		if (searchResults.getAdapter() != null)
		{
			((BaseAdapter) searchResults.getAdapter()).notifyDataSetChanged();
		}
	}

}
