package com.ixtenix.android;

import android.app.Activity;
import android.content.DialogInterface;

class OtpVerifySuccessListener implements DialogInterface.OnClickListener {
    final OtpVerifyTask task;

    OtpVerifySuccessListener(OtpVerifyTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // RESULT_OK is set before the screen closes, so SignUp receives it; then the rate alarm is
        // scheduled.
        task.verification.setResult(Activity.RESULT_OK);
        task.verification.closeScreen();
        RateAlarmScheduler rateAlarmScheduler = new RateAlarmScheduler();
        rateAlarmScheduler.scheduleRateAlarm(task.verification);
    }
}
