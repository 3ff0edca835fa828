package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.adapter.RefillOrderAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * This class container information about medicines that are suggested to refilled
 * 
 * 
 */

@SuppressLint("SimpleDateFormat")
public class BuyMedicineRefill extends Activity implements OnClickListener {

	/**
	 * Filled with past orders to show for reordering.
	 */
	ListView	orderHistoryList;

	TextView	noTransactionTv;

	/**
	 * The adapter is built over this list instance in onCreate, so it should not be reassigned.
	 */
	List orderItems = new ArrayList();

	/**
	 * This is the default initializer of this class, it initializes the view
	 * for this activity
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_med_refill);
		((TextView) findViewById(R.id.title_tv)).setText(getResources().getString(R.string.reorder));
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(this);
		noTransactionTv = (TextView) findViewById(R.id.no_transaction_tv);
		orderHistoryList = (ListView) findViewById(R.id.order_history_lv);
		// The adapter is attached before loading starts, so the list shows nothing until the
		// loader adds items.
		orderHistoryList.setAdapter(new RefillOrderAdapter(this, R.layout.buy_med_refill_item, orderItems));
		new OrderHistoryLoader(this).execute(new String[0]);
		// The tracker comes from MyApp, so this activity only works when the application object is
		// a MyApp.
		Tracker tracker = ((MyApp) this.getApplication()).getTracker();
		tracker.setScreenName("Refill Order");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * This method closes the activity without a transition animation
	 */

	private void closeActivity()
	{
		finish();
		// overridePendingTransition has to follow finish directly to replace the exit animation
		// with none.
		overridePendingTransition(0, 0);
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
	}

	/**
	 * This method handles the back button pressed event
	 */

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed already finishes the activity; closeActivity still runs so the exit
		// has no transition.
		super.onBackPressed();
		closeActivity();
	}
}
