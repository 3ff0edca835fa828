/*
 * Shows the outcome of a booking, chosen by the "BOOKING_STATUS" string in the launching intent.
 * "SUCCESS" sets the confirmation title, and "FAILED" swaps in the failure title, a cross icon and
 * two retry texts. The back key is ignored, so the home icon and the reorder button are the only
 * exits, and both start Home.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BookingCompleted extends Activity implements View.OnClickListener{

	private String bookingStatus;
	
	/**
	 * Hides the back icon and shows the home icon, so only forward navigation is offered.
	 */
	private void setupViews(){
		ImageView ivBack = (ImageView) findViewById(R.id.back_iv);
		ImageView ivHome = (ImageView) findViewById(R.id.home_iv);
		ivBack.setVisibility(View.GONE);
		ivHome.setVisibility(View.VISIBLE);
		ivHome.setOnClickListener(this);
		
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
		Button btnReorder = (Button) findViewById(R.id.reorder_btn);
		btnReorder.setOnClickListener(this);
		btnReorder.setTypeface(robotoRegular);
	}
	
	/**
	 * Does nothing, so the completed booking screen cannot be left by going back.
	 */
	@Override
	public void onBackPressed() {
		// disable back
		return;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_iv || v.getId() == R.id.reorder_btn) {
			Intent homeIntent = new Intent(this, Home.class);
			// NEW_TASK with CLEAR_TASK starts Home as the only activity in a fresh task, which
			// removes this screen and the booking flow behind it.
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(homeIntent);
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.booking_completed);

		setupViews();
		
		Intent intent = getIntent();
		// The intent must carry this extra. Any value other than "SUCCESS" or "FAILED" leaves the
		// layout's default texts and icon.
		bookingStatus = intent.getStringExtra("BOOKING_STATUS");

		if (bookingStatus.equals("SUCCESS")) {
			final TextView title = (TextView) findViewById(R.id.title_tv);
			title.setText(R.string.booking_confirm);
		}
		else if (bookingStatus.equals("FAILED")) {
			final TextView title = (TextView) findViewById(R.id.title_tv);
			title.setText(R.string.booking_failed);
			
			ImageView image = (ImageView) findViewById(R.id.icon_iv);
			image.setImageResource(R.drawable.cross_blue_large);
			
			TextView text1 = (TextView) findViewById(R.id.text_view_1);
			TextView text2 = (TextView) findViewById(R.id.text_view_2);
			
			text1.setText(R.string.booking_failed_try_again);
			text2.setText(R.string.sorry_msg);
		}
	}
}
