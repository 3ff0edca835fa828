/*
 * Opens ReminderUpdate for the tapped reminder under extra "REMINDER" with no transition
 * animation. It uses startActivityForResult with request code 18, the same code
 * ReminderPagerAdapter uses for creating reminders, so the adapter's activity receives the result.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.ReminderUpdate;
import com.ixtenix.android.constant.Reminder;

class ReminderClickListener2 implements View.OnClickListener {

    final ReminderListAdapter adapter;
    final Reminder reminder;

    ReminderClickListener2(ReminderListAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
        this.reminder = reminder;
    }

    public void onClick(View v) {

        Intent intent = new Intent(adapter.activity, ReminderUpdate.class);
        intent.putExtra("REMINDER",reminder);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        adapter.activity.startActivityForResult(intent,18);

    }

}
