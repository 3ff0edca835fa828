/*
 * Counts down 15 seconds from timerStart on the OTP screen. Each run shows the remaining time as
 * mm:ss and reposts itself one second later until the time is used up. It then enables the resend
 * link, and the call link too when timerRunning is set.
 */
package com.ixtenix.android;

import android.os.SystemClock;

class TimerRunnable implements Runnable {
	final ForgotPasswordOtp screen;

	TimerRunnable(ForgotPasswordOtp screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		long currentSystemTime = SystemClock.uptimeMillis();
		// Adding 999 rounds up to whole seconds. After 14,200 ms, 800 + 999 = 1799 shows 00:01 and
		// reposts; after 15,000 ms the value is 999, so the countdown stops.
		long millis = (15 * 1000 - (currentSystemTime - screen.timerStart)) + 999;
		int seconds = (int) (millis / 1000);
		int minutes = seconds / 60;
		seconds = seconds % 60;
		screen.timerTv.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
		if (millis > 999) {
			screen.handler.postDelayed(this, 1000);
		} else {
			screen.timerTv.setText("00:00");
			screen.resendOtpTv.setOnClickListener(screen);
			screen.resendOtpTv.setTextColor(screen.getResources().getColor(R.color.blue));
			if (screen.timerRunning) {
				screen.callOtpTv.setOnClickListener(screen);
				screen.callOtpTv.setTextColor(screen.getResources().getColor(R.color.blue));
			}
		}
	}
}
