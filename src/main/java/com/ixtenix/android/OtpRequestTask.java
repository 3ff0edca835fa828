/*
 * Sends one OTP-related request, whose type and JSON body are fixed at construction, from the
 * forgot-password OTP screen off the UI thread behind a non-cancelable loading spinner. When the
 * reply contains "true" it acts by type. ChangePasswordOTP closes the screen with RESULT_OK.
 * RequestOtpPassword registers a new SMS receiver and restarts the countdown. VoiceOtpCreation
 * only restarts the countdown. Any other reply carries an error code after its first pipe, and a
 * null reply shows the missing-internet toast.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

class OtpRequestTask extends AsyncTask {

	/**
	 * Created in onPreExecute and dismissed in handleResponse, so execute must go through the
	 * normal AsyncTask order.
	 */
	ProgressDialog progressDialog;
	private String requestType;
	private String requestData;
	final ForgotPasswordOtp screen;

	public OtpRequestTask(ForgotPasswordOtp screen, String requestType, String requestData) {
		super();
		this.screen = screen;
		this.requestType = requestType;
		this.requestData = requestData;
	}

	/**
	 * The args are ignored; the request type and body come from the constructor. An exception is
	 * logged and gives null.
	 */
	protected String sendRequest(String... args) {
		String result = null;
		try {
			result = ApiClient.postRequest(requestType,
					requestData, this.screen);
		} catch (Exception e) {
			Log.e("COG", "Exception during create connection at: " + e.getMessage());
		}
		return result;
	}

	protected void handleResponse(String result) {
		if (progressDialog.isShowing()) {
			IxteNixUtils.dismissDialog(progressDialog);
		}
		if (result != null) {
			try {
				if(result.contains("true")){
					if(requestType.equals("ChangePasswordOTP")) {
						Toast.makeText(this.screen, R.string.success_msg_pass_change, Toast.LENGTH_SHORT).show();
						screen.setResult(Activity.RESULT_OK);
						screen.closeScreen();
					} else if(requestType.equals("RequestOtpPassword")) {
						// A new receiver listens for incoming SMS so the code can be filled in
						// automatically. receiverRegistered lets SmsOtpReceiver unregister it once
						// and only when it is registered.
						screen.smsReceiver = new SmsOtpReceiver(screen);
						screen.registerReceiver(screen.smsReceiver, new IntentFilter(
								"android.provider.Telephony.SMS_RECEIVED"));
						screen.receiverRegistered = true;
						// TimerRunnable checks timerRunning when the countdown ends to re-enable
						// the call link. The voice path leaves the flag as it is.
						screen.timerRunning = true;
						screen.startTimer();
						Toast.makeText(this.screen.getApplicationContext(), R.string.resending_OTP,
								Toast.LENGTH_SHORT).show();
					} else if(requestType.equals("VoiceOtpCreation")) {
						screen.startTimer();
						Toast.makeText(this.screen.getApplicationContext(), R.string.calling_otp,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Splitting with limit 2 keeps everything after the first pipe as the code. A
					// reply with no pipe throws, and the catch below logs it.
					String[] splitResponse = result.split("\\|", 2);
					String errorCode = splitResponse[1];
					IxteNixUtils.handleErrorCode(this.screen, errorCode);
				}
			} catch (Exception e) {
				Log.e("COG", "Exception in ForgotPasswordOtp.java at : "
						+ e.getMessage());
			}
		} else {
			Toast.makeText(this.screen.getApplicationContext(),
					this.screen.getString(R.string.missing_internet),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		// Copying into a String[] throws ArrayStoreException if any execute argument is not a
		// String.
		return sendRequest(java.util.Arrays.copyOf(arg0, arg0.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(this.screen);
		progressDialog.setMessage(this.screen.getString(R.string.loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}
}
