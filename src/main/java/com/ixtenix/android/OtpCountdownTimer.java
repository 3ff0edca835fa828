package com.ixtenix.android;

import android.os.SystemClock;

class OtpCountdownTimer implements Runnable {
    final SignUpOtpVerification verification;

    OtpCountdownTimer(SignUpOtpVerification verification) {
        this.verification = verification;
    }

    @Override
    public void run() {
        // Counts down 15 seconds from countdownStartTime. Adding 999 rounds up: after 1,000 ms,
        // 14,999 ms remain and the timer shows 00:14, reaching 00:00 only at expiry.
        long remaining = 15000L - (SystemClock.uptimeMillis() - verification.countdownStartTime) + 999L;
        int timeRemaining = (int) (remaining / 1000L);
        int minutes = timeRemaining / 60;
        int seconds = timeRemaining % 60;
        verification.timerView.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
        // Keeps reposting itself until time runs out. Then resend is enabled, and the call option
        // only while countdownActive.
        if (remaining > 999L) {
            verification.handler.postDelayed(this, 1000);
        } else {
            verification.timerView.setText("00:00");
            verification.resendOtpView.setOnClickListener(verification);
            verification.resendOtpView.setTextColor(verification.getResources().getColor(R.color.blue));
            if (verification.countdownActive) {
                verification.callOtpView.setOnClickListener(verification);
                verification.callOtpView.setTextColor(verification.getResources().getColor(R.color.blue));
            }
        }
    }
}
