package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.adapter.ReminderPagerAdapter;
import com.ixtenix.android.utilities.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Medicine reminders: today's and all reminders in two tabs. Creating or editing a reminder
 * (request 18) rebuilds both pages from the database.
 */
public class ReminderHome extends Activity implements View.OnClickListener {

	private ViewPager pager;
	private SlidingTabLayout slidingTabs;
	ImageView mainImage;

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 18 && resultCode == RESULT_OK) {
			showReminders();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_home_sliding_tab_fragment);

		((RelativeLayout) findViewById(R.id.title_bar_rl)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.reminders);

		mainImage = (ImageView) findViewById(R.id.main_iv);
		pager = (ViewPager) findViewById(R.id.viewpager);
		slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

		mainImage.setImageResource(R.drawable.reminder_home);

		showReminders();
	}

	private void showReminders() {
		List titles = new ArrayList();
		titles.add(getString(R.string.reminder_todays));
		titles.add(getString(R.string.reminder_all));
		pager.setAdapter(new ReminderPagerAdapter(this, titles));
		slidingTabs.setCustomTabColorizer(new ReminderHomeColorProvider(this));
		slidingTabs.setViewPager(pager);
		slidingTabs.setOnPageChangeListener(new ReminderHomePageListener(this));
	}
}
