/*
 * Shows the cash-on-delivery payment screen for an order. onCreate copies the order details from
 * the launching intent, writes the amount into the amount and message views, and registers this
 * activity as the click listener. onClick then starts a CodOrderTask for the place-order button,
 * while the back image and the back key close the screen through closeScreen.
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

public class PayCOD extends Activity implements View.OnClickListener {

	/**
	 * Filled from intent extras in onCreate; missing extras leave these strings null, the amount 0
	 * and the urgent flag false.
	 */
	String txnId;
	float amount;
	String addressId;
	String pharmacyId;
	String promoCode;
	boolean urgentDelUsed;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}

	/**
	 * Passing 0, 0 to overridePendingTransition removes the exit animation.
	 */
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_iv) {
			closeScreen();
		} else if (view.getId() == R.id.place_order_btn) {

			// order placed using COD
			new CodOrderTask(this).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_cod);

		Intent intent = getIntent();
		txnId = intent.getStringExtra("TXN_ID");
		amount = intent.getFloatExtra("AMOUNT", 0);
		addressId = intent.getStringExtra("ADDRESS_ID");
		pharmacyId = intent.getStringExtra("PHARMACY_ID");
		promoCode = intent.getStringExtra("PROMO_CODE");
		urgentDelUsed = intent.getBooleanExtra("URGENT_DEL_USED", false);

		ImageView backButton = (ImageView) findViewById(R.id.back_iv);
		backButton.setOnClickListener(this);

		TextView headerText = (TextView) findViewById(R.id.title_tv);
		headerText.setText(R.string.payment);
		float amount = getIntent().getFloatExtra("AMOUNT", 0);

		// set amount
		TextView payAmount = (TextView) findViewById(R.id.pay_amt_tv);
		// %.1f rounds to one decimal in the default locale, so 249.75 shows as 249.8 after the
		// rupee string.
		payAmount.setText(getString(R.string.rupee) + String.format("%.1f", amount));

		// set content text
		TextView contentText = (TextView) findViewById(R.id.content_tv);
		contentText.setText(getString(R.string.cod_text_1) + String.format("%.1f", amount) + " " + getString(R.string.cod_text_2));
		
		Button placeOrderButton = (Button) findViewById(R.id.place_order_btn);
		Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/" + "opensans_regular.ttf");
		placeOrderButton.setTypeface(font);
		placeOrderButton.setOnClickListener(this);
	}
}
