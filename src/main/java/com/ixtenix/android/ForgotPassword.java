/*
 * Collects a mobile number for password recovery: the send button checks the number's length and,
 * if it passes, starts SendMobileTask with this activity. A MobileTextWatcher is attached to the
 * mobile field for every edit. Any activity result of RESULT_OK closes this screen, whatever the
 * request code.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

public class ForgotPassword extends Activity implements View.OnClickListener {

	/**
	 * Created when the activity object is built and attached to the mobile field in onCreate.
	 */
	TextWatcher mobileWatcher = new MobileTextWatcher(this);
	EditText mobileEt;
	TextView countryCodeTv;

	/**
	 * Counts characters after trimming, so " 98765 " counts as 5 and is rejected with a message;
	 * anything of 10 or more characters passes, with no upper bound or digit check here.
	 */
	private boolean validateMobile() {
		boolean isValid = true;

		if (mobileEt.getText().toString().trim().length() < 10) {
			IxteNixUtils.showMessage(this, R.string.error_mobile_length);
			isValid = false;
		}

		return isValid;
	}

	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			closeScreen();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_iv) {
			closeScreen();
		} else if (view.getId() == R.id.send_btn) {
			if (validateMobile()) {
				new SendMobileTask(this).execute();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgot_password);

		ImageView backButton = (ImageView) findViewById(R.id.back_iv);
		backButton.setOnClickListener(this);

		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/opensans_regular.ttf");

		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		countryCodeTv = (TextView) findViewById(R.id.country_code_tv);
		mobileEt = (EditText) findViewById(R.id.mobile_et);
		Button sendButton = (Button) findViewById(R.id.send_btn);

		titleTv.setText(R.string.forgot_password);

		mobileEt.addTextChangedListener(mobileWatcher);
		sendButton.setOnClickListener(this);
		mobileEt.setTypeface(typeFace);
		sendButton.setTypeface(typeFace);
	}
}
