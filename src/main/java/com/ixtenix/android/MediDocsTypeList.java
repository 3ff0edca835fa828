package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Top-level list of document types with their record counts. Setting the static needsRefresh flag
 * makes the next onResume reload the list.
 */
public class MediDocsTypeList extends Activity implements OnClickListener {
	
	private LinearLayout listLayout;
	// Flag to tell if the screen needs to be refreshed
	static boolean needsRefresh;
	
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * types and counts are parallel arrays, so counts must be at least as long as types. Items are
	 * only appended, so callers must clear listLayout before a reload.
	 */
	final void showTypes(String[] types, int[] counts) {
		for (int index=0; index < types.length; index++) {
			final String type = types[index];
			final int count = counts[index];
			View listItem = LayoutInflater.from(this).inflate(
					R.layout.medi_docs_type_item, null);
			// set the medidoc click handler
			listItem.setOnClickListener(new MediDocTypeClickListener(this, count, type));
			// Set the icon of the type
			int bundleId = getResources().getIdentifier(type.toLowerCase(), "drawable", getPackageName());
			ImageView iv = (ImageView) listItem.findViewById(R.id.icon_iv);
			iv.setImageResource(bundleId);
			// Set the name of the type
			TextView tv = (TextView) listItem.findViewById(R.id.type_name_tv);
			tv.setText(type);
			tv = (TextView) listItem.findViewById(R.id.date_tv);
			// 3 gives "(3 records)" and 1 gives "(1 record)". A count of 0 also takes the singular
			// string.
			if (count > 1) {
				tv.setText(Html.fromHtml("<i>(" + count + " " + getString(R.string.records) + ")</i>"));
			} else {
				tv.setText(Html.fromHtml("<i>(" + count + " "  + getString(R.string.record) + ")</i>"));
			}
			// Add item to layout
			listLayout.addView(listItem);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId()== R.id.back_iv) {
			closeScreen();
		} else if (view.getId()== R.id.add_iv) {
			Intent intent = new Intent(MediDocsTypeList.this, MediDocCreate.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.medi_docs_type_list);
		
		// Set the click listener for the back button on top left
		ImageView view = (ImageView) findViewById(R.id.back_iv);
		view.setOnClickListener(this);
		// Set the click listener for the add button on top right
		view = (ImageView) findViewById(R.id.add_iv);
		view.setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.title_tv);
		tv.setText(R.string.medidocs);
		// layout container which will hold the list of medidocs
		listLayout = (LinearLayout) findViewById(R.id.type_list_ll);

		// Cleared before the first load so that a flag set earlier doesn't cause a second load in
		// the onResume that follows onCreate.
		needsRefresh = false;
		// Loading medidocs data in the background
		new MediDocTypeListFetchTask(this).execute();
		// Track event
		com.google.android.gms.analytics.Tracker t = ((MyApp) getApplication()).getTracker();
		t.setScreenName("MediDoc List");
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		// Track Mixpanel
			com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token)).track("MediDoc List", null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reload list if a new item is added
		if (needsRefresh) {
			// Reset before reloading so one flag triggers exactly one reload. Views are cleared
			// because showTypes only appends.
			needsRefresh = false;
			// Clear the list for re-rendering
			listLayout.removeAllViews();
			// Loading medidocs data in the background
			new MediDocTypeListFetchTask(this).execute();
		}
	}

}
