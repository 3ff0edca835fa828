/*
 * Runs the second step of password recovery: the user enters an OTP and a new password for the
 * mobile number passed in the "MOBILE" extra. onCreate starts a countdown shown from "00:15"
 * through TimerRunnable on the main-thread handler and registers SmsOtpReceiver for incoming SMS
 * broadcasts. The resend and call links each start an OtpRequestTask for the mobile number, and
 * the confirm button sends the OTP, number and new password as "ChangePasswordOTP" once
 * validateForm passes. closeScreen and onDestroy both unregister the receiver, guarded by
 * receiverRegistered so it is unregistered at most once.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

public class ForgotPasswordOtp extends Activity implements View.OnClickListener {

	BroadcastReceiver smsReceiver;
	/**
	 * receiverRegistered is set after registerReceiver and cleared on each unregister;
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	boolean timerRunning = false, receiverRegistered;
	long timerStart = 0L;

	TextView timerTv, resendOtpTv, callOtpTv;
	EditText otpEt;
	private EditText mobileEt, newPassEt, retypePassEt;

	Handler handler = new Handler();

	private Runnable timerRunnable = new TimerRunnable(this);

	/**
	 * Greys out and detaches the resend and call links, records the start time, then posts
	 * timerRunnable with no delay so its first run comes on the next pass of the main looper.
	 */
	final void startTimer() {
		timerTv.setText("00:15");
		resendOtpTv.setOnClickListener(null);
		callOtpTv.setOnClickListener(null);

		resendOtpTv.setTextColor(getResources().getColor(R.color.gray));
		callOtpTv.setTextColor(getResources().getColor(R.color.gray));

		timerStart = SystemClock.uptimeMillis();
		handler.postDelayed(timerRunnable, 0);
	}

	final void stopTimer() {
		handler.removeCallbacks(timerRunnable);
	}

	final void closeScreen() {
		if (receiverRegistered) {
			unregisterReceiver(smsReceiver);
			receiverRegistered = false;
		}

		smsReceiver = null;
		otpEt = null;

		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Checks in order and reports only the first failure: an OTP of at least 6 trimmed characters,
	 * then both passwords between 6 and 15 trimmed characters, then equality.
	 */
	private boolean validateForm() {
		boolean isValid = false;

		if (otpEt.getText().toString().trim().length() < 6) {
			IxteNixUtils.showMessage(this, R.string.error_otp_empty);
		} else if (newPassEt.getText().toString().trim().length() < 6
				|| newPassEt.getText().toString().trim().length() > 15
				|| retypePassEt.getText().toString().trim().length() < 6
				|| retypePassEt.getText().toString().trim().length() > 15) {
			IxteNixUtils.showMessage(this, R.string.error_pswd_length);
		} else if (!newPassEt.getText().toString()
				.equals(retypePassEt.getText().toString())) {
			IxteNixUtils.showMessage(this, R.string.error_password_mismatch);
		} else {
			isValid = true;
		}

		return isValid;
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
		} else if (view.getId() == R.id.resend_otp_tv) {
			try {
				JSONObject requestObject = new JSONObject().put("mobile",
						mobileEt.getText().toString());

				new OtpRequestTask(this, "RequestOtpPassword",
						requestObject.toString()).execute();
			} catch (Exception exception) {
				Log.e("COG",
						"Exception during create json in ForgotPasswordOtp.java at: "
								+ exception.getMessage());
			}
		} else if (view.getId() == R.id.call_otp_tv) {
			try {
				JSONObject requestObject = new JSONObject().put("mobile",
						mobileEt.getText().toString());

				// Same request body as the resend branch; only the operation name differs.
				new OtpRequestTask(this, "VoiceOtpCreation",
						requestObject.toString()).execute();
			} catch (Exception exception) {
				Log.e("COG",
						"Exception during create json in ForgotPasswordOtp.java at: "
								+ exception.getMessage());
			}
		} else if (view.getId() == R.id.confirm_btn) {
			if (validateForm()) {
				try {
					// All three values are trimmed here, while the resend and call branches send
					// the mobile text untrimmed.
					JSONObject requestObject = new JSONObject();
					requestObject.put("otp", otpEt.getText().toString().trim());
					requestObject.put("mobile", mobileEt.getText().toString()
							.trim());
					requestObject.put("newPass", newPassEt.getText().toString()
							.trim());

					new OtpRequestTask(this, "ChangePasswordOTP",
							requestObject.toString()).execute();
				} catch (Exception exception) {
					Log.e("COG",
							"Exception during create json in ForgotPasswordOtp.java at: "
									+ exception.getMessage());
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgot_password_otp);

		ImageView backButton = (ImageView) findViewById(R.id.back_iv);
		backButton.setOnClickListener(this);

		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(R.string.forgot_password);

		otpEt = (EditText) findViewById(R.id.otp_et);
		mobileEt = (EditText) findViewById(R.id.mobile_et);
		newPassEt = (EditText) findViewById(R.id.new_pass_et);
		retypePassEt = (EditText) findViewById(R.id.retype_pass_et);

		mobileEt.setText(getIntent().getStringExtra("MOBILE"));

		resendOtpTv = (TextView) findViewById(R.id.resend_otp_tv);
		callOtpTv = (TextView) findViewById(R.id.call_otp_tv);
		timerTv = (TextView) findViewById(R.id.timer_tv);
		Button confirmButton = (Button) findViewById(R.id.confirm_btn);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/opensans_regular.ttf");

		otpEt.setTypeface(font);
		mobileEt.setTypeface(font);
		retypePassEt.setTypeface(font);
		newPassEt.setTypeface(font);
		confirmButton.setTypeface(font);
		confirmButton.setOnClickListener(this);

		startTimer();

		smsReceiver = new SmsOtpReceiver(this);
		// Registered at runtime for the SMS_RECEIVED action, whose broadcasts are delivered only
		// to apps holding the RECEIVE_SMS permission.
		registerReceiver(smsReceiver, new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED"));

		receiverRegistered = true;
	}

	@Override
	protected void onDestroy() {
		// Covers exits that skip closeScreen, such as the system destroying the activity; after
		// closeScreen the flag is already false, so nothing is unregistered twice.
		if (receiverRegistered) {
			unregisterReceiver(smsReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}
}
