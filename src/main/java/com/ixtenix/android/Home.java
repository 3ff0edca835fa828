/*
 * Drives the app's home screen: it binds the layout, routes taps and drawer selections to other
 * screens, and starts HomeDataTask loads for offers, recent orders, vaccination profiles and
 * subscriptions. Many destinations need a selected city first. When none is set, a dialog sends
 * the user to CityList with a request code, and onActivityResult uses that code to finish the
 * original navigation. Cart state is read from static fields on Splash, and subscriptions live in
 * a static list that refreshSubscription renders. The show and refresh methods are never called
 * inside this class; they take data that has already been loaded and update views bound in
 * onCreate.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.adapter.HomeExplorePagerAdapter;
import com.ixtenix.android.adapter.RecentOrderAdapter;
import com.ixtenix.android.blog.BlogHomePage;
import com.ixtenix.android.constant.LatestOffer;
import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.android.constant.Vaccine;
import com.ixtenix.android.subscription.ActivityFirsttimeSubscription;
import com.ixtenix.android.subscription.ActivityMySubscription;
import com.ixtenix.android.subscription.ModelMySubscription;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.android.utilities.SlidingTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Serves as the click listener for every tappable home view and as the IndexSelectedListener whose
 * positions pick drawer actions. onCreate must run before any other method, because the view
 * fields are only bound there.
 */
public class Home extends Activity implements View.OnClickListener, IndexSelectedListener {
	private ImageView cartIv;
	/**
	 * Public so other classes can hand the cart badge to adapters; onResume sets it from
	 * Splash.retryCount.
	 */
	public TextView cartCountTv;
	private LinearLayout offersLayout;

	private RelativeLayout subscriptionsLayout;

	private Typeface typeface;
	private NavigationDrawerFragment navigationDrawer;

	/**
	 * Static and raw-typed, so it outlives this activity instance and is shared with any other
	 * class; refreshSubscription casts element 0 to ModelMySubscription.
	 */
	public static ArrayList subscriptions = new ArrayList();
	private ImageView addSubscriptionIv;
	private Button viewAllButton;
	private ImageView subscriptionImageIv;
	/**
	 * Public rows of the subscription card; refreshSubscription fills them from the first
	 * subscription only.
	 */
	public TextView subscriptionNameTv, subscriptionLastDeliveryTv,
			subscriptionNextDeliveryTv;

	/**
	 * Toggles between the subscription card and the add button, based on the static list. When the
	 * list has entries, only the first one is shown: its image, type, optional last delivery and
	 * next delivery. Callers must fill the list first.
	 */
	@SuppressLint("SetTextI18n")
	final void refreshSubscription() {
		System.out
				.println("arrayListSubscription=" + subscriptions.size());

		// With no subscriptions the add button stands in for the card, matching what onResume does
		// for users without a session.
		if (subscriptions.isEmpty()) {
			subscriptionsLayout.setVisibility(View.GONE);
			addSubscriptionIv.setVisibility(View.VISIBLE);
		} else {
			addSubscriptionIv.setVisibility(View.GONE);
			subscriptionsLayout.setVisibility(View.VISIBLE);
			// Only element 0 is read; further subscriptions are reached through the
			// "SubscriptionAll" or "ViewAll" routes.
			ModelMySubscription modelMySubscription = (ModelMySubscription) subscriptions
					.get(0);
			subscriptionImageIv.setBackgroundResource(modelMySubscription
					.getImageResource());

			subscriptionNameTv.setText(modelMySubscription.getType());

			System.out.println("modelMySubscription.getPrevOrder()="
					+ modelMySubscription.getPrevOrder());

			// A null previous order or the string "0" both mean no delivery has happened yet, so
			// the row is hidden, not shown as "Last Delivered on: 0".
			if (modelMySubscription.getPrevOrder() == null
					|| modelMySubscription.getPrevOrder().equals("0")) {
				subscriptionLastDeliveryTv.setVisibility(View.GONE);
			} else {
				subscriptionLastDeliveryTv.setVisibility(View.VISIBLE);
				subscriptionLastDeliveryTv
						.setText("Last Delivered on: "
								+ modelMySubscription.getPrevOrder());
			}

			// Not null-checked, so a missing next order shows as "Next Delivery on: null".
			subscriptionNextDeliveryTv.setText("Next Delivery on: "
					+ modelMySubscription.getNextOrder());
		}
	}

	/**
	 * Reveals the recent-orders section and binds the list. recentOrdersCount is the total on
	 * record, while orders holds the rows to display, so the two can differ.
	 */
	void showRecentOrders(int recentOrdersCount,
			ArrayList orders) {
		RelativeLayout recentOrdersRl = (RelativeLayout) findViewById(R.id.recent_orders_rl);
		recentOrdersRl.setVisibility(View.VISIBLE);

		// The "more" row appears only when the total is above 3. For example, a count of 5 shows
		// it and a count of 3 does not.
		if (recentOrdersCount > 3) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.recent_orders_more_rl);
			layout.setVisibility(View.VISIBLE);
		}

		// An empty list leaves the section visible but unbound, with no adapter and no height
		// change.
		if (!orders.isEmpty()) {
			ListView recentOrderLv = (ListView) findViewById(R.id.recent_orders_lv);
			RecentOrderAdapter recentOrderAdapter = new RecentOrderAdapter(
					this, orders, cartIv, cartCountTv, true);
			recentOrderLv.setAdapter(recentOrderAdapter);

			// Size the list to show every row (100dp each plus divider) without scrolling
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float scale = metrics.density;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recentOrderLv
					.getLayoutParams();
			// Worked example: at density 2.0 with a 2px divider and 3 orders, the height is
			// (ceil(200.0) + 2) * 3 = 606 pixels.
			params.height = ((int) Math.ceil(100.0f * scale) + recentOrderLv
					.getDividerHeight()) * orders.size();

			// Turning off scrolling and focus keeps the list, now tall enough for every row, from
			// stealing scroll or focus from the page around it.
			recentOrderLv.setScrollContainer(false);
			recentOrderLv.setFocusable(false);
		}
	}

	/**
	 * Fills the vaccination card from one profile. It swaps in the baby image for "Child"
	 * profiles, shows the name and a due summary, and wires the view-all button. The profile's
	 * vaccine list must not be null, because it is iterated directly.
	 */
	void setupVaccinationCard(VacProfile profile) {
		if (profile.getType()
				.equals("Child")) {
			ImageView vacProfileIv = (ImageView) findViewById(R.id.vac_profile_iv);
			vacProfileIv.setImageResource(R.drawable.vac_baby);
		}

		TextView vacNameTv = (TextView) findViewById(R.id.vac_name_tv);
		vacNameTv.setText(profile.getName());

		// All due vaccinations fall due by the month of the latest due date; the next one is the
		// nearest due date.
		long nearest = Long.MAX_VALUE, latest = 0;
		// A single pass finds both extremes of the millisecond timestamps. With no vaccines,
		// nearest stays Long.MAX_VALUE and latest stays 0, which is why the empty case below
		// formats neither.
		for (Vaccine vaccine : profile.getVaccines()) {
			nearest = Math.min(nearest, vaccine.getTimestamp());
			latest = Math.max(latest, vaccine.getTimestamp());
		}
		TextView vacDueDateTv = (TextView) findViewById(R.id.vac_due_date_tv);
		TextView vacNextDateTv = (TextView) findViewById(R.id.vac_next_date_tv);
		if (profile.getVaccines().isEmpty()) {
			vacDueDateTv.setText("0 due");
			vacNextDateTv.setVisibility(View.GONE);
		} else {
			// Example: three vaccines with the latest in March 2025 and the nearest on 4 January
			// 2025 give "3 due by March, 2025" and "Next Vaccination date: January 4, 2025". Both
			// formats use the default locale.
			vacDueDateTv.setText(profile.getVaccines().size() + " due by " + new SimpleDateFormat("MMMM, yyyy").format(latest));
			vacNextDateTv.setVisibility(View.VISIBLE);
			vacNextDateTv.setText("Next Vaccination date: " + new SimpleDateFormat("MMMM d, yyyy").format(nearest));
		}

		Button viewAllBtn = (Button) findViewById(R.id.vac_view_all_btn);
		viewAllBtn.setTypeface(typeface);
		viewAllBtn.setOnClickListener(new HomeVaccinationClickListener(this));
	}

	/**
	 * Routes a category key to its screen when a city is selected. Otherwise it shows a
	 * choose-city dialog whose OK listener receives a CityList intent and a request code, and
	 * onActivityResult later maps that code back to the same destination.
	 */
	void openProductCategory(String productType, String subCategory) {

		// This city check is what makes the request codes below necessary: without a city, no
		// destination here is opened directly.
		if (IxteNixUtils.getSelectedCity(Home.this) != null) {
			if (productType.equals("Medicine")) {

				Intent medicineHomeIntent = new Intent(Home.this,
						MedicineHome.class);
				medicineHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(medicineHomeIntent);
			} else if (productType.equals("Generic")) {

				openGenericSearch();
			} else if (productType.equals("SubscriptionFirstTime")) {
				Intent medicineHomeIntent = new Intent(Home.this,
						ActivityFirsttimeSubscription.class);
				medicineHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(medicineHomeIntent);
			} else if (productType.equals("SubscriptionAll")) {
				Intent medicineHomeIntent = new Intent(Home.this,
						ActivityMySubscription.class);
				medicineHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(medicineHomeIntent);
			} else if (productType.equals("ViewAll")) {
				Intent medicineHomeIntent = new Intent(Home.this,
						ActivityMySubscription.class);
				medicineHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(medicineHomeIntent);
			} else {
				Intent productHomeIntent = new Intent(Home.this,
						ProductHome.class);
				productHomeIntent.putExtra("PRODUCT_TYPE", productType);
				productHomeIntent.putExtra("SUB_CATEGORY", subCategory);
				productHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(productHomeIntent);
			}
		} else {
			Intent cityListIntent = new Intent(this, CityList.class);
			cityListIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			// Subscription list targets keep the default request code
			int requestCode = 133;
			// Codes 9, 25 and 132 each match a branch in onActivityResult. Any other key becomes
			// code 26 and carries PRODUCT_TYPE and SUB_CATEGORY on the CityList intent, so
			// ProductHome can be reopened with the same category afterwards.
			if (productType.equals("Medicine")) {
				requestCode = 9;
			} else if (productType.equals("Generic")) {
				requestCode = 25;
			} else if (productType.equals("SubscriptionFirstTime")) {
				requestCode = 132;
			} else if (!productType.equals("SubscriptionAll")
					&& !productType.equals("ViewAll")) {
				requestCode = 26;
				cityListIntent.putExtra("PRODUCT_TYPE", productType);
				cityListIntent.putExtra("SUB_CATEGORY", subCategory);
			}
			// Cancelling is not offered; the dialog only dismisses through its OK button or by
			// back or an outside touch.
			AlertDialog chooseCityDialog = new AlertDialog.Builder(this)
					.setMessage(R.string.alert_choose_city)
					.setPositiveButton(R.string.ok,
							new HomeIntentClickListener(this, cityListIntent,
									requestCode)).create();
			chooseCityDialog.show();
		}
	}

	/**
	 * Rebuilds the offers strip from a list of LatestOffer. Each item gets an image sized from the
	 * screen width, loaded by IxteNixUtils, and a click listener carrying that offer's product
	 * type and subcategory.
	 */
	void showOffers(List offers) {
		Display display = getWindowManager().getDefaultDisplay();
		// Integer math, truncating at each step: a 1080px wide display gives 1080 * 90 / 100 = 972
		// wide and 972 * 70 / 100 = 680 high, a fixed 10:7 aspect ratio.
		int width = display.getWidth() * 90 / 100;
		int height = width * 70 / 100;

		// Clearing first means a reload, such as one after a city change, replaces items instead
		// of appending duplicates.
		offersLayout.removeAllViews();
		for (int i = 0; i < offers.size(); i++) {
			View offerItemView = LayoutInflater.from(this).inflate(
					R.layout.latest_offer_item, null);
			ImageView offerImageIv = (ImageView) offerItemView
					.findViewById(R.id.image_view);
			ProgressBar imageProgressBar = (ProgressBar) offerItemView
					.findViewById(R.id.progress_bar);
			offerImageIv.setLayoutParams(new RelativeLayout.LayoutParams(width,
					height));
			IxteNixUtils.loadImage(this, offerImageIv, ((LatestOffer) offers
					.get(i)).getImageUrl(), imageProgressBar);

			String productType = ((LatestOffer) offers.get(i)).getProductType();
			String subCategory = ((LatestOffer) offers.get(i)).getSubCategory();
			// Offer taps share the category routing with the tiles, through
			// HomeDelegateClickListener and the same product-type and subcategory pair.
			offerImageIv.setOnClickListener(new HomeDelegateClickListener(this,
					productType, subCategory));

			offersLayout.addView(offerItemView);
		}
	}

	/**
	 * Returns true when the selected city appears in the CITY_LIST_GENERIC preference, a JSON
	 * array of city names. Otherwise it appends to city a readable list of the entries it passed,
	 * which openGenericSearch puts into its alert.
	 */
	private boolean isCityInGenericList(StringBuilder city) {
		boolean isInList = false;

		try {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			// A missing preference defaults to "[]", so the loop does not run and the result is
			// false with an empty builder.
			JSONArray cityList = new JSONArray(
					preferences.getString("CITY_LIST_GENERIC", "[]"));

			for (int i = 0; i < cityList.length(); i++) {
				if (cityList.getString(i).equals(
						IxteNixUtils.getSelectedCity(this))) {
					isInList = true;
					break;
				} else {
					// Separators come before every entry except the first, with " and " before the
					// last. For ["A","B","C"] and a city not among them, the builder reads "A, B
					// and C". A match stops the loop early, leaving only the entries before it.
					if (i != 0) {
						if (i != cityList.length() - 1) {
							city.append(", ");
						} else {
							city.append(" and ");
						}
					}

					city.append(cityList.getString(i));
				}
			}
		} catch (Exception e) {
			Log.e("Error", "Exception during parse generic city list at: "
					+ e.toString());
		}

		return isInList;
	}

	/**
	 * Starts an async "GetLatestOffers" load. Its progress bar is passed in so the task can
	 * control it.
	 */
	private void loadLatestOffers() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.offers_progress_bar);
		new HomeDataTask(this, "GetLatestOffers", progressBar).execute();
	}

	/**
	 * Performs the navigation-drawer action for a position from 1 to 10; any other position does
	 * nothing. Each case catches and logs its own exceptions, so a failed launch never propagates
	 * out of the drawer callback.
	 */
	private void handleDrawerItem(int position) {
		switch (position) {
		// Changing city uses code 27, which onActivityResult answers only by reloading offers.
		case 1: {
			try {
				Intent cityListIntent = new Intent(this, CityList.class);
				cityListIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(cityListIntent, 27);
			} catch (Exception e) {
				Log.e("Error", "Error during select item from navigation drawer in Home activity at " + e.toString());
			}
			break;
		}
		case 2: {
			try {
				if (IxteNixUtils.hasUserSession(this)) {
					Intent myProfileIntent = new Intent(this, MyProfile.class);
					myProfileIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(myProfileIntent);
				} else {
					openSignUp();
				}
			} catch (Exception e) {
				Log.e("Error", "Error during select item from navigation drawer in Home activity at " + e.toString());
			}
			break;
		}
		case 3: {
			try {
				if (IxteNixUtils.getSelectedCity(Home.this) != null) {
					// The cart opens when Splash.items is non-empty or Splash.retryCount is above
					// zero, the same count onResume shows on the cart badge. Otherwise the
					// empty-cart screen opens.
					if (Splash.items.size() > 0 || Splash.retryCount > 0) {
						Intent viewCartIntent = new Intent(Home.this,
								BuyMedicineCartSummary.class);
						viewCartIntent
								.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(viewCartIntent);
					} else {
						Intent emptyCartIntent = new Intent(Home.this,
								EmptyCart.class);
						emptyCartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(emptyCartIntent);
					}
				} else {
					// Codes 11, 28 and 29 go to HomeActionClickListener; onActivityResult resumes
					// the cart, orders or notifications screen for them after a city is picked.
					showCityChoiceDialog(11);
				}
			} catch (Exception e) {
				Log.e("Error", "Error during select item from navigation drawer in Home activity at " + e.toString());
			}
			break;
		}
		case 4: {
			try {
				if (IxteNixUtils.getSelectedCity(this) != null) {
					if (IxteNixUtils.hasUserSession(this)) {
						Intent myOrdersIntent = new Intent(Home.this,
								MyOrders.class);
						myOrdersIntent
								.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(myOrdersIntent);
					} else {
						openSignUp();
					}
				} else {
					showCityChoiceDialog(28);
				}
			} catch (Exception e) {
				Log.e("Error", "Error during select item from navigation drawer in Home activity at " + e.toString());
			}
			break;
		}
		case 5: {
			try {
				if (IxteNixUtils.hasUserSession(this)) {
					Intent inviteAndEarnIntent = new Intent(Home.this,
							InviteAndEarn.class);
					inviteAndEarnIntent
							.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(inviteAndEarnIntent);
				} else {
					openSignUp();
				}
			} catch (Exception e) {
				Log.e("Error", "Error during select item from navigation drawer in Home activity at " + e.toString());
			}
			break;
		}
		case 6: {
			try {
				if (IxteNixUtils.getSelectedCity(this) != null) {
					Intent notificationsIntent = new Intent(Home.this,
							NotificationList.class);
					notificationsIntent
							.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(notificationsIntent);
				} else {
					showCityChoiceDialog(29);
				}
			} catch (Exception e) {
				Log.e("Error", "Error during select item from navigation drawer in Home activity at " + e.toString());
			}
			break;
		}
		case 7: {
			try {
				Intent doctorIntent = new Intent(Home.this,
						BlogHomePage.class);
				doctorIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(doctorIntent);
			} catch (Exception e) {
				Log.e("Error", "Error during select item from navigation drawer in Home activity at " + e.toString());
			}
			break;
		}
		case 8: {
			try {
				// The Play Store app is tried first through the market scheme, for this app's own
				// package.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(("market://details?id=" + getPackageName())));
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ getPackageName()));
					startActivity(intent);
				}
			} catch (Exception e) {
				Log.e("Error", "Error during select item from navigation drawer in Home activity at " + e.toString());
			}
			break;
		}
		case 9: {
			try {
				Intent myOrdersIntent = new Intent(Home.this,
						ContactUs.class);
				myOrdersIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(myOrdersIntent);
			} catch (Exception e) {
				Log.e("Error", "Error during select item from navigation drawer in Home activity at " + e.toString());
			}
			break;
		}
		case 10: {
			try {
				Intent myOrdersIntent = new Intent(Home.this,
						HelpFAQs.class);
				myOrdersIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(myOrdersIntent);
			} catch (Exception e) {
				Log.e("Error", "Error during select item from navigation drawer in Home activity at " + e.toString());
			}
			break;
		}
		}
	}

	/**
	 * Shares its progress bar with the vaccination-profile and subscription loads, so all three
	 * drive the same indicator.
	 */
	private void loadRecentOrders() {
		ProgressBar recentOrdersPdLayout = (ProgressBar) findViewById(R.id.recent_orders_progress_bar);
		new HomeDataTask(this, "RecentOrders", recentOrdersPdLayout).execute();
	}

	/**
	 * Used by onClick when no city is set. The clicked view's id is handed to
	 * HomeViewClickListener, unlike showCityChoiceDialog, which passes a request code to
	 * HomeActionClickListener.
	 */
	private void showCityChoiceDialogFor(int viewId) {
		AlertDialog chooseCityDialog = new AlertDialog.Builder(this).setMessage(
				R.string.alert_choose_city).setPositiveButton(R.string.ok,
				new HomeViewClickListener(this, viewId)).create();
		chooseCityDialog.show();
	}

	/**
	 * Reuses the recent-orders progress bar, not one of its own.
	 */
	private void loadSubscriptions() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.recent_orders_progress_bar);
		new HomeDataTask(this, "GetSubscriptions", progressBar).execute();
	}

	/**
	 * Passes viewId to HomeActionClickListener; despite the name, the callers pass request codes
	 * 11, 28 and 29.
	 */
	private void showCityChoiceDialog(int viewId) {
		AlertDialog chooseCityDialog = new AlertDialog.Builder(this).setMessage(
				R.string.alert_choose_city).setPositiveButton(R.string.ok,
				new HomeActionClickListener(this, viewId)).create();
		chooseCityDialog.show();
	}

	/**
	 * Builds the two-tab explore pager for reminder and medidocs, and styles its sliding tab
	 * strip. Any failure is logged so the rest of the screen still loads.
	 */
	private void initExploreTabs() {
		try {
			ViewPager pager = (ViewPager) findViewById(R.id.explore_view_pager);
			SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.explore_sliding_tabs);

			List tabTitles = new ArrayList();
			tabTitles.add(getString(R.string.reminder));
			tabTitles.add(getString(R.string.medidocs));

			HomeExplorePagerAdapter exploreTabsAdapter = new HomeExplorePagerAdapter(
					this, tabTitles);
			pager.setAdapter(exploreTabsAdapter);

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Each tab label gets an equal share of the screen width; on a 1080px wide screen with
			// two titles that is 540 pixels.
			slidingTabLayout.setTextWidth(metrics.widthPixels / tabTitles.size());
			slidingTabLayout.setTextColor(getResources().getColor(R.color.gray_dark_text));
			slidingTabLayout.setTabTextStyle(14, "fonts/opensans_regular.ttf");
			slidingTabLayout.setTabPadding(2, 16, 2, 16);
			slidingTabLayout.setCustomTabColorizer(new HomeTabColorizer(this));
			slidingTabLayout.setViewPager(pager);
			slidingTabLayout.setOnPageChangeListener(new HomePageChangeListener(this));
		} catch (Exception e) {
			Log.e("Error", "Exception during initExplore() at: " + e.toString());
		}
	}

	/**
	 * Opens the city picker with a caller-chosen request code, so onActivityResult decides what
	 * follows. It is package-visible and not called within this class.
	 */
	final void openCityListForResult(int requestCode) {
		Intent cityListIntent = new Intent(this, CityList.class);
		cityListIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(cityListIntent, requestCode);
	}

	/**
	 * Back asks for confirmation through this dialog; finishing is left to
	 * HomeFinishClickListener, and Cancel just dismisses.
	 */
	private void showExitConfirmation() {
		AlertDialog exitDialog = new AlertDialog.Builder(this).setTitle(
				R.string.exit).setMessage(R.string.exit_confirm)
				.setPositiveButton(R.string.ok, new HomeFinishClickListener(this))
				.setNegativeButton(R.string.cancel, null).create();
		exitDialog.show();
	}

	/**
	 * Opens generic search when the selected city is served. Otherwise it shows an alert listing
	 * the served cities; its Yes button goes to HomeSettingsClickListener and its No just closes.
	 */
	private void openGenericSearch() {
		StringBuilder businessList = new StringBuilder();
		boolean isGenericServing = isCityInGenericList(businessList);

		if (isGenericServing) {
			// Sets the static Splash.source marker before launch, as the code-25 result branch
			// also does, so both paths into GenericSearchList set it the same way.
			Splash.source = "FROMBUYMEDSEARCH";
			Intent genericSearchIntent = new Intent(Home.this,
					GenericSearchList.class);
			genericSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(genericSearchIntent);
		} else {
			// The message is the list built by isCityInGenericList placed between two string
			// resources; with an empty or unparsable preference that list is empty.
			String alertMsg = getString(R.string.generic_city_msg_1)
					+ businessList.toString()
					+ getString(R.string.generic_city_msg_2);
			AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(
					alertMsg).setPositiveButton(R.string.yes,
					new HomeSettingsClickListener(this))
					.setNegativeButton(R.string.no, null).create();
			alertDialog.show();
		}
	}

	/**
	 * Used wherever a feature requires a user session and none exists.
	 */
	private void openSignUp() {
		Intent signUpIntent = new Intent(this, SignUp.class);
		signUpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(signUpIntent);
	}

	/**
	 * Forwards the selected index unchanged, so the indexes map straight to the cases in
	 * handleDrawerItem.
	 */
	@Override
	public void onIndexSelected(int position) {
		handleDrawerItem(position);
	}

	/**
	 * Finishes the navigation that was deferred for a city choice. -1 is Activity.RESULT_OK, so a
	 * cancelled picker does nothing. Every accepted code first reloads offers, then opens the
	 * screen that the code's original request was for.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == -1 && requestCode == 27) {
			loadLatestOffers();
		} else if (resultCode == -1 && requestCode == 10) {
			loadLatestOffers();

			Intent searchIntent = new Intent(Home.this, SearchList.class);
			searchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(searchIntent);
		} else if (resultCode == -1 && requestCode == 11) {
			loadLatestOffers();

			if (Splash.items.size() > 0
					|| Splash.retryCount > 0) {
				Intent viewCartIntent = new Intent(Home.this,
						BuyMedicineCartSummary.class);
				viewCartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(viewCartIntent);
			} else {
				Intent emptyCartIntent = new Intent(Home.this,
						EmptyCart.class);
				emptyCartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(emptyCartIntent);
			}
		} else if (resultCode == -1 && requestCode == 9) {
			loadLatestOffers();

			Intent buyMedicineHomeIntent = new Intent(Home.this,
					MedicineHome.class);
			buyMedicineHomeIntent
					.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(buyMedicineHomeIntent);
		} else if (resultCode == -1 && requestCode == 25) {
			loadLatestOffers();

			// Checks CITY_LIST_GENERIC again, without the message building, and opens generic
			// search only if the new city is served. An unserved city just returns to home, with
			// no alert.
			try {
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				JSONArray cities = new JSONArray(preferences.getString("CITY_LIST_GENERIC", "[]"));
				boolean isServing = false;

				for (int i = 0; i < cities.length(); i++) {
					if (cities.getString(i).equals(IxteNixUtils.getSelectedCity(this))) {
						isServing = true;
						break;
					}
				}

				if (isServing) {
					Splash.source = "FROMBUYMEDSEARCH";

					Intent genericSearchIntent = new Intent(Home.this,
							GenericSearchList.class);
					genericSearchIntent
							.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(genericSearchIntent);
				}
			} catch (Exception e) {
				Log.e("Error", "Exception during parse generic city list in Home activity at: " + e.toString());
			}
		} else if (resultCode == -1 && requestCode == 26) {
			loadLatestOffers();

			// Restores the category that openProductCategory put on the code-26 request; it relies
			// on the returned data intent carrying PRODUCT_TYPE and SUB_CATEGORY back.
			Intent cityListIntent = new Intent(Home.this,
					ProductHome.class);
			cityListIntent.putExtra("PRODUCT_TYPE",
					data.getStringExtra("PRODUCT_TYPE"));
			cityListIntent.putExtra("SUB_CATEGORY",
					data.getStringExtra("SUB_CATEGORY"));
			cityListIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(cityListIntent);
		} else if (resultCode == -1 && requestCode == 28) {
			loadLatestOffers();

			if (IxteNixUtils.hasUserSession(this)) {
				Intent myOrdersIntent = new Intent(Home.this,
						MyOrders.class);
				myOrdersIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(myOrdersIntent);
			} else {
				openSignUp();
			}
		} else if (resultCode == -1 && requestCode == 29) {
			loadLatestOffers();

			Intent notificationsIntent = new Intent(Home.this,
					NotificationList.class);
			notificationsIntent
					.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(notificationsIntent);
		} else if (resultCode == -1 && requestCode == 133) {
			loadLatestOffers();

			if (IxteNixUtils.hasUserSession(this)) {
				Intent buyMedicineHomeIntent = new Intent(Home.this,
						ActivityMySubscription.class);
				buyMedicineHomeIntent
						.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(buyMedicineHomeIntent);
			} else {
				openSignUp();
			}

		} else if (resultCode == -1 && requestCode == 132) {
			loadLatestOffers();

			if (IxteNixUtils.hasUserSession(this)) {
				Intent buyMedicineHomeIntent = new Intent(Home.this,
						ActivityFirsttimeSubscription.class);
				buyMedicineHomeIntent
						.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(buyMedicineHomeIntent);
			} else {
				openSignUp();
			}
		}
	}

	/**
	 * Replaces the default back behaviour with the exit dialog, so back never finishes this screen
	 * directly.
	 */
	@Override
	public void onBackPressed() {
		showExitConfirmation();
	}

	/**
	 * Dispatches on the view id. The menu icon, category tiles 3 to 12, subscription views,
	 * vaccination banner and more-orders row are handled without a city check, though the category
	 * and subscription routes check it inside openProductCategory. Search, cart, and tiles 1 and 2
	 * need a selected city first.
	 */
	@Override
	public void onClick(View view) {
		// The soft keyboard is hidden before the drawer opens or closes, so it does not stay over
		// the drawer.
		if (view.getId() == R.id.nav_iv) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(), 0);

			if (navigationDrawer.isDrawerOpen()) {
				navigationDrawer.drawerLayout.closeDrawer(navigationDrawer.drawerView);
			} else {
				navigationDrawer.drawerLayout.openDrawer(navigationDrawer.drawerView);
			}
		} else if (view.getId() == R.id.tab_ll_3) {
			openProductCategory("BabyCareProducts", "");
		} else if (view.getId() == R.id.tab_ll_4) {
			openProductCategory("WomenCareProducts", "");
		} else if (view.getId() == R.id.tab_ll_5) {
			openProductCategory("SexualProducts", "");
		} else if (view.getId() == R.id.tab_ll_6) {
			openProductCategory("AyurvedProducts", "");
		} else if (view.getId() == R.id.tab_ll_7) {
			openProductCategory("OtcProducts", "");
		} else if (view.getId() == R.id.tab_ll_8) {
			openProductCategory("PetCareProducts", "");
		} else if (view.getId() == R.id.tab_ll_9) {
			openProductCategory("MedicalDevices", "");
		} else if (view.getId() == R.id.tab_ll_10) {
			openProductCategory("HairCareProducts", "");
		} else if (view.getId() == R.id.tab_ll_11) {
			openProductCategory("SkinCareProducts", "");
		} else if (view.getId() == R.id.tab_ll_12) {
			openProductCategory("NutritionalSupplements", "");
		} else if (view.getId() == R.id.add_image_subscription) {
			openProductCategory("SubscriptionFirstTime", "");
		} else if (view.getId() == R.id.rel_subscriptions) {
			openProductCategory("SubscriptionAll", "");
		} else if (view.getId() == R.id.viewall) {
			openProductCategory("ViewAll", "");
		} else if (view.getId() == R.id.vac_banner_iv) {
			if (IxteNixUtils.hasUserSession(this)) {
				Intent vaccinationTypeIntent = new Intent(Home.this,
						VaccinationType.class);
				vaccinationTypeIntent
						.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(vaccinationTypeIntent);
			} else {
				openSignUp();
			}
		} else if (view.getId() == R.id.recent_orders_more_rl) {
			Intent showAllOrdersIntent = new Intent(Home.this,
					RecentOrders.class);
			showAllOrdersIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(showAllOrdersIntent);
		} else {
			// The remaining ids need a selected city; an id that matches none of the four below
			// does nothing.
			if (IxteNixUtils.getSelectedCity(this) != null) {
				if (view.getId() == R.id.search_rl) {
					Intent searchIntent = new Intent(Home.this,
							SearchList.class);
					searchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(searchIntent);
				} else if (view.getId() == R.id.cart_iv) {
					if (Splash.items.size() > 0 || Splash.retryCount > 0) {
						Intent viewCartIntent = new Intent(Home.this,
								BuyMedicineCartSummary.class);
						viewCartIntent
								.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(viewCartIntent);
					} else {
						Intent emptyCartIntent = new Intent(Home.this,
								EmptyCart.class);
						emptyCartIntent
								.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(emptyCartIntent);
					}
				} else if (view.getId() == R.id.tab_ll_1) {
					Intent buyMedicineHomeIntent = new Intent(Home.this,
							MedicineHome.class);
					buyMedicineHomeIntent
							.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(buyMedicineHomeIntent);
				} else if (view.getId() == R.id.tab_ll_2) {
					openGenericSearch();
				}
			} else {
				// Without a city the clicked id is kept, so the dialog's listener knows which
				// action to resume.
				showCityChoiceDialogFor(view.getId());
			}
		}
	}

	/**
	 * Binds every view field and click listener. It then starts the offers load, and for signed-in
	 * users it handles a TARGET extra and a pending rating; users without a session get the image
	 * slider instead.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);

		cartIv = (ImageView) findViewById(R.id.cart_iv);
		cartCountTv = (TextView) findViewById(R.id.cart_count_tv);
		offersLayout = (LinearLayout) findViewById(R.id.offers_ll);

		// The drawer fragment is looked up from the inflated layout, so this works only after
		// setContentView, and setUp must run before onClick toggles the drawer.
		navigationDrawer = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
		ImageView navIv = (ImageView) findViewById(R.id.nav_iv);
		navIv.setOnClickListener(this);

		RelativeLayout searchRl = (RelativeLayout) findViewById(R.id.search_rl);
		searchRl.setOnClickListener(this);
		cartIv.setOnClickListener(this);

		ImageView vacBannerIv = (ImageView) findViewById(R.id.vac_banner_iv);
		vacBannerIv.setOnClickListener(this);

		RelativeLayout recentOrdersMoreRl = (RelativeLayout) findViewById(R.id.recent_orders_more_rl);
		recentOrdersMoreRl.setOnClickListener(this);

		LinearLayout tabLl1 = (LinearLayout) findViewById(R.id.tab_ll_1);
		LinearLayout tabLl2 = (LinearLayout) findViewById(R.id.tab_ll_2);
		LinearLayout tabLl3 = (LinearLayout) findViewById(R.id.tab_ll_3);
		LinearLayout tabLl4 = (LinearLayout) findViewById(R.id.tab_ll_4);
		LinearLayout tabLl5 = (LinearLayout) findViewById(R.id.tab_ll_5);
		LinearLayout tabLl6 = (LinearLayout) findViewById(R.id.tab_ll_6);
		LinearLayout tabLl7 = (LinearLayout) findViewById(R.id.tab_ll_7);
		LinearLayout tabLl8 = (LinearLayout) findViewById(R.id.tab_ll_8);
		LinearLayout tabLl9 = (LinearLayout) findViewById(R.id.tab_ll_9);
		LinearLayout tabLl10 = (LinearLayout) findViewById(R.id.tab_ll_10);
		LinearLayout tabLl11 = (LinearLayout) findViewById(R.id.tab_ll_11);
		LinearLayout tabLl12 = (LinearLayout) findViewById(R.id.tab_ll_12);

		tabLl1.setOnClickListener(this);
		tabLl2.setOnClickListener(this);
		tabLl3.setOnClickListener(this);
		tabLl4.setOnClickListener(this);
		tabLl5.setOnClickListener(this);
		tabLl6.setOnClickListener(this);
		tabLl7.setOnClickListener(this);
		tabLl8.setOnClickListener(this);
		tabLl9.setOnClickListener(this);
		tabLl10.setOnClickListener(this);
		tabLl11.setOnClickListener(this);
		tabLl12.setOnClickListener(this);

		subscriptionsLayout = (RelativeLayout) findViewById(R.id.rel_subscriptions);
		subscriptionsLayout.setOnClickListener(this);
		addSubscriptionIv = (ImageView) findViewById(R.id.add_image_subscription);

		addSubscriptionIv.setOnClickListener(this);
		viewAllButton = (Button) findViewById(R.id.viewall);
		viewAllButton.setOnClickListener(this);

		subscriptionImageIv = (ImageView) findViewById(R.id.imageViewItemSubscription);
		subscriptionNameTv = (TextView) findViewById(R.id.textViewSubscriptionName);
		subscriptionLastDeliveryTv = (TextView) findViewById(R.id.textViewSubscriptionLastDelivery);
		subscriptionNextDeliveryTv = (TextView) findViewById(R.id.textViewSubscriptionNextDelivery);

		// Loaded once here and reused for the view-all buttons, including the vaccination card's.
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/opensans_regular.ttf");

		viewAllButton.setTypeface(typeface);

		// Offers load for every user, signed in or not, unlike the other sections loaded in
		// onResume.
		loadLatestOffers();

		// TARGET is "REFILL", "MY_ORDERS" or "INVITE_EARN"; the last two reuse drawer cases 4 and
		// 5, so their city and session checks still apply.
		if (IxteNixUtils.hasUserSession(this)) {
			String target = getIntent().getStringExtra("TARGET");
			if (target != null && target.equals("REFILL")) {
				Intent refillIntent = new Intent(this, BuyMedicineRefill.class);
				refillIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(refillIntent);
			} else if (target != null && target.equals("MY_ORDERS")) {
				handleDrawerItem(4);
			} else if (target != null && target.equals("INVITE_EARN")) {
				handleDrawerItem(5);
			}

			// A stored unrated order opens the rating screen; only when there is none does
			// RateService start.
			String unRatedOrderId = PreferenceManager.getDefaultSharedPreferences(
					this).getString("UN_RATED_ORDERS", null);
			if (unRatedOrderId != null) {
				IxteNixUtils.openRateMeScreen(this, unRatedOrderId);
			} else {
				startService(new Intent(this, RateService.class));
			}
		} else {
			Intent imageSliderHomeIntent = new Intent(this,
					ImageSliderHome.class);
			imageSliderHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(imageSliderHomeIntent);
		}
	}

	/**
	 * Runs on every return to the screen. It refreshes the cart badge, rebuilds the explore tabs,
	 * and starts the session-only loads, so data changed on other screens shows up again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The badge shows Splash.retryCount as a plain number, including 0.
		cartCountTv.setText(String.valueOf(Splash.retryCount));

		// Called on every resume, so a new pager adapter and tab setup replace the old ones each
		// time.
		initExploreTabs();

		if (IxteNixUtils.hasUserSession(this)) {
			loadRecentOrders();
			// The vaccination card shows the first profile; without one the banner stays.
			new HomeDataTask(this, "GetVaccinationProfiles", (ProgressBar) findViewById(R.id.recent_orders_progress_bar)).execute();
		} else {
			RelativeLayout recentOrdersRl = (RelativeLayout) findViewById(R.id.recent_orders_rl);
			recentOrdersRl.setVisibility(View.GONE);
		}

		// Without a session the add button replaces the subscription card, the same state
		// refreshSubscription gives an empty list.
		if (IxteNixUtils.hasUserSession(this)) {
			loadSubscriptions();
		} else {
			subscriptionsLayout.setVisibility(View.GONE);
			addSubscriptionIv.setVisibility(View.VISIBLE);
		}
	}
}
