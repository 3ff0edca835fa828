/*
 * Requests a password-reset OTP for the mobile number typed on the forgot-password screen, off the
 * UI thread behind a non-cancelable spinner. A reply containing "true" opens the OTP screen with
 * the same trimmed number under request code 7. Any other reply has its text after the first pipe
 * passed on as an error code. No reply at all shows the missing-internet toast.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

class SendMobileTask extends AsyncTask {

	ProgressDialog progressDialog;
	final ForgotPassword screen;

	SendMobileTask(ForgotPassword screen) {
		super();
		this.screen = screen;
	}

	/**
	 * The args are ignored. The number is read from the screen's edit box when the request is
	 * built, trimmed, and sent as the "mobile" field.
	 */
	protected String requestOtp(String... args) {
		String result = null;
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("mobile", this.screen.mobileEt.getText().toString()
					.trim());
			result = ApiClient.postRequest("RequestOtpPassword",
					jsonParam.toString(), this.screen);
		} catch (Exception e) {
			Log.e("COG", "Exception during create connection at: " + e.getMessage());
		}
		return result;
	}

	protected void handleOtpResponse(String result) {
		if (progressDialog.isShowing()) {
			IxteNixUtils.dismissDialog(progressDialog);
		}
		if (result != null) {
			if (result.contains("true")) {
				Intent intent = new Intent(this.screen,
						ForgotPasswordOtp.class);
				// The number is read from the edit box again here, so it matches what was sent
				// only if the box was not edited meanwhile.
				intent.putExtra("MOBILE", this.screen.mobileEt.getText()
						.toString().trim());
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				this.screen.startActivityForResult(intent, 7);
			} else {
				// With limit 2, "false|E12|x" gives the code "E12|x". There is no catch here, so a
				// reply without a pipe throws.
				String[] splitResponse = result.split("\\|", 2);
				String errorCode = splitResponse[1];
				IxteNixUtils.handleErrorCode(this.screen, errorCode);
			}
		} else {
			Toast.makeText(this.screen.getApplicationContext(),
					this.screen.getString(R.string.missing_internet),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		return requestOtp(java.util.Arrays.copyOf(arg0, arg0.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleOtpResponse((String) result);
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
