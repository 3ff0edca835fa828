package com.ixtenix.android;

import android.content.DialogInterface;

class SignUpSuccessListener implements DialogInterface.OnClickListener {
    final SignUpTask task;

    SignUpSuccessListener(SignUpTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the success dialog, finishes the sign-up screen, then schedules the rate
        // alarm.
        dialog.dismiss();
        task.signUp.finishWithAnimation();
        RateAlarmScheduler rateAlarmScheduler = new RateAlarmScheduler();
        rateAlarmScheduler.scheduleRateAlarm(task.signUp);
    }
}
