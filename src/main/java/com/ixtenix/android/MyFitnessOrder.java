/*
 * Shows one fitness order, passed in the intent as a Parcelable under "Fitness", with its status
 * string under "STATUS". onCreate fills the text views from the order, joins its goals and formats
 * a 30-minute session window. A pay button appears only for a successful order with an amount
 * still due, and tapping it starts FitnessOrderPaymentTask with this activity.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtenix.android.constant.FitnessOrder;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The lint check is silenced because both SimpleDateFormat instances below use the device's
 * default locale.
 */
@SuppressLint("SimpleDateFormat")
public class MyFitnessOrder extends Activity implements OnClickListener{

	ProgressBar progressBar;
	FitnessOrder order;
	
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			closeScreen();
		} else if (v.getId() == R.id.pay_btn) {
			new FitnessOrderPaymentTask(this).execute();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_fitness_order);
		
		order = (FitnessOrder) getIntent().getParcelableExtra("Fitness");
		String status = getIntent().getStringExtra("STATUS");
		// Show the order no
		TextView view = (TextView) findViewById(R.id.title_tv);
		view.setText(getString(R.string.order_no) + order.getOrderNo());
		
		// Set the click listener for the back button on top left
		ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
		backImageView.setOnClickListener(this);
	
		TextView statusView =(TextView) findViewById(R.id.status_tv);
		TextView dateView = (TextView) findViewById(R.id.date_tv);
		TextView packView = (TextView) findViewById(R.id.pack_tv);
		TextView subPackView = (TextView) findViewById(R.id.sub_pack_tv);
		TextView durationView = (TextView) findViewById(R.id.duration_tv);
		TextView sessionView = (TextView) findViewById(R.id.session_tv);
		TextView goalsView = (TextView) findViewById(R.id.goals_tv);
		TextView sessionTimeView = (TextView) findViewById(R.id.session_time_tv);
		TextView sessionDateView = (TextView) findViewById(R.id.session_date_tv);
		TextView totalView = (TextView) findViewById(R.id.total_tv);
		TextView outstandingView = (TextView) findViewById(R.id.outstanding_tv);
		progressBar = (ProgressBar) findViewById(R.id.page_progress_bar);
		
		// Prefixing "0" lets an empty amount parse as 0 instead of throwing: "" becomes "0", and
		// "250" becomes "0250", which is 250. The status comparison ignores case.
		if (status.equalsIgnoreCase("SUCCESS") && Integer.parseInt("0" + order.getAmount()) != 0) {
			Button payButton = (Button) findViewById(R.id.pay_btn);
			payButton.setOnClickListener(this);
			payButton.setVisibility(View.VISIBLE);
			payButton.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/opensans_regular.ttf"));
		}
		
		statusView.setText(IxteNixUtils.capitalizeWords(status));
		dateView.setText(order.getDate());
		packView.setText(order.getPackageName());
		subPackView.setText(order.getSubPackName());
		durationView.setText(order.getDuration());
		sessionView.setText(order.getPackageDetail().getType());
		totalView.setText(getString(R.string.rupee) + order.getSubTotal());
		outstandingView.setText(getString(R.string.rupee) + order.getAmount());
		IxteNixUtils.setOrderStatusStyle(status, statusView, false, this);
		
		String goalTemp = "";
		int i =0;
		// Trims each goal and adds ", " after every one but the last, so [" Yoga", "Cardio "]
		// gives "Yoga, Cardio".
		for (String item : order.getGoals()) {
			goalTemp = goalTemp + item.trim();
			if (i != order.getGoals().length-1) {
				goalTemp = goalTemp + ", ";
			}
			i++;
		}
		goalsView.setText(goalTemp);
		
		
		Calendar cal = Calendar.getInstance();
		// startAt holds epoch milliseconds as a string, and the first format gives the start time,
		// for example "10:00 AM - ".
		cal.setTimeInMillis(Long.parseLong(order.getStartAt()));
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
		sessionTimeView.setText(sdf.format(cal.getTime()) + " - ");
		// 30 * 60 * 1000 is 1,800,000 ms, so the slot ends 30 minutes later and the text reads
		// "10:00 AM - 10:30 AM".
		cal.setTimeInMillis(Long.parseLong(order.getStartAt()) + 30 * 60 *1000);
		sessionTimeView.append(sdf.format(cal.getTime()));
		// The date comes from the calendar after it was moved to the end time, so a slot that
		// crosses midnight shows the next day's date.
		sessionDateView.setText(new SimpleDateFormat("dd MMM yyyy").format(cal.getTime()));
	}
}
