package com.ixtenix.android;

import android.os.SystemClock;

/**
 * Drives the 15-second OTP countdown. It re-enables resend, and call when allowed, once time runs
 * out.
 */
class CountdownRunnable implements Runnable {

    final UserNameOtpVerification activity;

    CountdownRunnable(UserNameOtpVerification activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Calculate the number of seconds left, including the one we're
        // in the middle of, then update the timer text.
        final long span = 15000L
                - (SystemClock.uptimeMillis() - activity.countdownStartMillis) + 999;
        // The added 999 rounds up. With 14,001 ms left, span is 15,000 and shows 00:15; with 1 ms
        // left it shows 00:01; at 0 ms it stops.
        final int displaySeconds = (int) (span / 1000);
        final int mins = displaySeconds / 60;
        final int secs = displaySeconds % 60;

        activity.timerView.setText(String.format("%02d", mins) + ":" + String.format("%02d", secs));

        // Keep ticking while there is time left.
        if (span > 999) {
            // Reposted with no delay, so it runs on every handler turn until the time is up.
            activity.handler.postDelayed(this, 1000);
        } else {
            // If time is up, display zero seconds and whatever is needed to indicate
            // that time is up.
            activity.timerView.setText("00:00");
            activity.resendOtpView.setOnClickListener(activity);
            activity.resendOtpView.setTextColor(activity.getResources().getColor(R.color.blue));

            // Enable the call for OTP only if it is allowed.
            if (activity.countdownDone) {
                activity.callOtpView.setOnClickListener(activity);
                activity.callOtpView.setTextColor(activity.getResources().getColor(R.color.blue));
            }
        }

    }

}
