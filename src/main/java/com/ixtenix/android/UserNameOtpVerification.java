/*
 * Verifies a new mobile number by OTP and changes the username to it. onCreate fills the mobile
 * field from the MOBILE extra, starts a countdown during which the resend and call links are
 * greyed and inert, and registers an SMS receiver. Each tap sends one request through
 * OtpRequestTask2, named by its action string with a JSON body. The receiver is unregistered once,
 * from closeScreen or onDestroy, guarded by receiverRegistered.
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

public class UserNameOtpVerification extends Activity  implements View.OnClickListener{
	EditText otpField;
	EditText mobileField;
	TextView resendOtpView;
	TextView callOtpView;
	TextView timerView;
	// sms receiver
	BroadcastReceiver smsReceiver;
	/**
	 * Guards unregisterReceiver, which throws if the receiver is not registered, so closeScreen
	 * followed by onDestroy does not unregister twice.
	 */
	boolean receiverRegistered;
	
	boolean countdownDone = false;
	/**
	 * Set from SystemClock.uptimeMillis when a countdown starts; that clock stops during deep
	 * sleep.
	 */
	long countdownStartMillis = 0;
	Handler handler = new Handler();
	
	/**
	 * Detaches and greys both links first so neither can be tapped while counting, then posts
	 * timerTask with no delay so it runs on the next pass of the main looper.
	 */
	final void startCountdown(){
		this.timerView.setText("00:15");
		this.resendOtpView.setOnClickListener(null);
		this.callOtpView.setOnClickListener(null);
		this.resendOtpView.setTextColor(getResources().getColor(R.color.gray));
		this.callOtpView.setTextColor(getResources().getColor(R.color.gray));
		this.countdownStartMillis = SystemClock.uptimeMillis();
		this.handler.postDelayed(this.timerTask, 0);
	}
	
	/**
	 * Removes any pending timerTask posts from the handler; it does not restore the links.
	 */
	final void cancelCountdown(){
		this.handler.removeCallbacks(this.timerTask);
	}
	
	private Runnable timerTask = new CountdownRunnable(this);
	
	/**
	 * Unregisters the receiver before finishing so no SMS broadcast reaches a closing activity;
	 * passing 0, 0 suppresses the exit animation.
	 */
	final void closeScreen(){
		if(this.receiverRegistered){
			this.unregisterReceiver(this.smsReceiver);
			this.receiverRegistered = false;
		}
		this.smsReceiver = null;
		this.otpField = null;
		this.finish();
		this.overridePendingTransition(0, 0);
	}

	private boolean validateOtpInput(){
		boolean result = true;
		// Only the trimmed length is checked: " 12345 " trims to 5 characters and fails, while any
		// 6 or more characters pass.
		if(this.otpField.getText().toString().trim().length() < 6){
			result = false;
			IxteNixUtils.showMessage(this, R.string.error_otp_empty);
		}
		
		return result;
	}

	//key listener
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.closeScreen();
	}

	@Override
	public void onClick(View v) {		
		if(v.getId() == R.id.back_iv){
			this.closeScreen();
		} else if(v.getId() == R.id.resend_otp_tv){			
			try{
				final JSONObject jUser = new JSONObject();
				// The mobile text is sent as typed here, while the confirm request trims it.
				jUser.put("newMobile", this.mobileField.getText().toString());
				// start request
				(new OtpRequestTask2(this, "RequestOtpUsername", jUser.toString())).execute();
			} catch(Exception ex){
				Log.e("COG", "Exception during create json in UserNameOtpVerification.java at: "+ex.getMessage());
			}
		} else if(v.getId() == R.id.call_otp_tv){			
			try{
				final JSONObject jUser = new JSONObject();
				jUser.put("mobile", this.mobileField.getText().toString());
				// start request
				(new OtpRequestTask2(this, "VoiceOtpCreation", jUser.toString())).execute();
			} catch(Exception ex){
				Log.e("COG", "Exception during create json in UserNameOtpVerification.java at: "+ex.getMessage());
			}
		} else if(v.getId() == R.id.confirm_btn){
			// check if all params entered
			if(this.validateOtpInput()){
				try{
					final JSONObject jUser = new JSONObject();
					jUser.put("otp", this.otpField.getText().toString().trim());
					jUser.put("newMobile", this.mobileField.getText().toString().trim());
					// start request
					(new OtpRequestTask2(this, "ChangeUsernameWithOtp", jUser.toString())).execute();
				} catch(Exception ex){
					Log.e("COG", "Exception during create json in UserNameOtpVerification.java at: "+ex.getMessage());
				}
			}
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.username_otp_verification);
		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.mobile_verif);
		// controls
		this.otpField = (EditText) findViewById(R.id.otp_et);
		this.mobileField = (EditText) findViewById(R.id.mobile_et);
		this.resendOtpView = (TextView) findViewById(R.id.resend_otp_tv);
		this.callOtpView = (TextView) findViewById(R.id.call_otp_tv);
		this.timerView = (TextView) findViewById(R.id.timer_tv);
		Button confirmButton = (Button) findViewById(R.id.confirm_btn);		
		// apply typeface
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf"); 
		this.otpField.setTypeface(typeface);
		this.mobileField.setTypeface(typeface);
		confirmButton.setTypeface(typeface);
		confirmButton.setOnClickListener(this);

		this.mobileField.setText(this.getIntent().getStringExtra("MOBILE"));
		
		// starting timer
		this.startCountdown();
		// register listener
		this.smsReceiver = new OtpSmsReceiver(this);
		// Receives broadcasts with the system SMS_RECEIVED action and hands them to OtpSmsReceiver
		// with this activity.
		this.registerReceiver(this.smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		this.receiverRegistered = true;

	}

	@Override
	protected void onDestroy() {
		// Covers exits that skip closeScreen; the flag stops a second unregister after closeScreen
		// already ran.
		if(this.receiverRegistered){
			this.unregisterReceiver(this.smsReceiver);
			this.receiverRegistered = false;
		}
		super.onDestroy();
	}

}
