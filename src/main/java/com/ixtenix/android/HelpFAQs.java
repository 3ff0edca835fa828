/*
 * Help and FAQ screen. Four tab titles from string resources feed a FaqPagerAdapter on a
 * ViewPager, and a SlidingTabLayout coloured by HelpFaqTabColorizer draws the tabs. The screen
 * view is reported to the Google Analytics tracker and to Mixpanel. Pager setup and reporting run
 * in a try block that only logs failures.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.adapter.FaqPagerAdapter;
import com.ixtenix.android.utilities.SlidingTabLayout;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.List;

public class HelpFAQs extends Activity implements View.OnClickListener {

	private ViewPager pager;
	private SlidingTabLayout slidingTabs;
	private ImageView mainImage;

	/**
	 * finish followed by overridePendingTransition(0, 0) removes the exit animation.
	 */
	private void closeScreen() {
		this.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		closeScreen();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			closeScreen();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_home_sliding_tab_fragment);

		RelativeLayout titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_rl);

		titleBarLayout.setVisibility(View.VISIBLE);
		ImageView backIcon = (ImageView) findViewById(R.id.back_iv);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);

		backIcon.setOnClickListener(this);
		titleTv.setText(R.string.help_n_faqs);

		mainImage = (ImageView) findViewById(R.id.main_iv);
		pager = (ViewPager) findViewById(R.id.viewpager);
		slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

		mainImage.setImageResource(R.drawable.help_faq_home);

		// The title bar, back handler and header image are set before this block, so they stay
		// even if it throws.
		try {
			List list = new ArrayList();
			list.add(getString(R.string.medicines));
			list.add(getString(R.string.other_products));
			list.add(getString(R.string.general));
			list.add(getString(R.string.help));
			// A limit of size - 1, which is 3, keeps all four pages alive while swiping.
			pager.setOffscreenPageLimit(list.size() - 1);
			pager.setAdapter(new FaqPagerAdapter(HelpFAQs.this, list));
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			slidingTabs.setTextColor(getResources().getColor(R.color.white));
			slidingTabs.setCustomTabColorizer(new HelpFaqTabColorizer(this));
			// Called after the adapter is set so the tabs are built from its pages.
			slidingTabs.setViewPager(pager);

			Tracker mTracker = ((MyApp) this.getApplication()).getTracker();
			mTracker.setScreenName("Help");
			mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

			MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
			mixpanel.track("Help", null);
		} catch (Exception e) {
			Log.e("Error", "Error - " + e.toString());
		}
	}
}
