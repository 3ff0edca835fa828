/*
 * Shows the user's orders in a list screen and reloads them on request. onCreate attaches an
 * OrderListAdapter built over the orders list to the list view, then starts a MyOrdersLoader with
 * the operation "GetAllOrders" and an empty JSON object as its body. When a child screen returns
 * RESULT_OK with request code 8, the list is emptied, the adapter is notified and the same load
 * runs again. The back icon and the back key both leave through closeScreen, so the screen closes
 * with no transition animation.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.adapter.OrderListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyOrders extends Activity implements View.OnClickListener{
	ListView itemList;
	TextView noItemText;
	/**
	 * Raw list handed to the adapter in onCreate and cleared in onActivityResult before each
	 * reload.
	 */
	List orders= new ArrayList();
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_list);
        
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
       ((TextView) findViewById(R.id.title_tv)).setText(R.string.my_orders);
        
        itemList = (ListView) findViewById(R.id.item_lv);
        noItemText = (TextView) findViewById(R.id.no_item_tv);
        
		OrderListAdapter OrderListAdapter = new OrderListAdapter(this, orders);
		itemList.setAdapter(OrderListAdapter);
		
		// The request body is the text of a new empty JSONObject; the reload below sends the same
		// body.
		new MyOrdersLoader(MyOrders.this,"GetAllOrders",new JSONObject().toString()).execute();
		
		
		// Records a screen view with the Google Analytics tracker held by MyApp, then sends the
		// same event name to Mixpanel with no properties.
		com.google.android.gms.analytics.Tracker t = ((MyApp) getApplication()).getTracker();
	
			t.setScreenName("My Orders");
			t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
			com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
			mixpanel.track("My Orders", null);

	}

	/**
	 * finish followed by overridePendingTransition(0, 0) removes the exit animation; both back
	 * paths use this method.
	 */
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			closeScreen();
			break;
		
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == RESULT_OK) {
			// request code used to reload the order list
			if (requestCode == 8) {
				// Clearing the list and notifying the adapter first drops the old rows from the
				// view before the new load starts.
				orders.clear();
				((BaseAdapter) itemList.getAdapter()).notifyDataSetChanged();
				
				new MyOrdersLoader(MyOrders.this,"GetAllOrders",new JSONObject().toString()).execute();

				
			}
		}
	}

	@Override
	public void onBackPressed() {
		// closeScreen runs first so the no-animation transition is set before the default back
		// handling runs.
		closeScreen();
		super.onBackPressed();
	}
}
