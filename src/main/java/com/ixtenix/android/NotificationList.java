/*
 * Shows the notification list on the shared notification_list layout with its own title, and
 * starts a NotificationsLoader with this activity. A screen view is sent to Google Analytics. The
 * back icon and the back key both close the screen with no exit animation.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class NotificationList extends Activity implements View.OnClickListener{
	
	ListView notificationList;
	TextView noItemText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_list);
		
		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.notification_center);
		
		notificationList = (ListView) findViewById(R.id.item_lv);
		noItemText = (TextView) findViewById(R.id.no_item_tv);
		
		// The loader is given the activity itself; no adapter is set on notificationList here.
		new NotificationsLoader(NotificationList.this).execute();
		
		com.google.android.gms.analytics.Tracker t = ((MyApp) getApplication()).getTracker();
		
		t.setScreenName("Notification List");
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * finish followed by overridePendingTransition(0, 0) removes the exit animation.
	 */
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs first, then closeScreen sets the no-animation transition.
		super.onBackPressed();
		closeScreen();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			closeScreen();
			break;
		}
	}
}
