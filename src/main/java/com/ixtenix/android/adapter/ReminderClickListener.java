/*
 * Opens the ReminderHome screen without a transition animation, using the adapter's activity; the
 * reminder card wires it to its view button or, with no reminder, to the whole card.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.ReminderHome;

class ReminderClickListener implements View.OnClickListener {

    final HomeExplorePagerAdapter adapter;

    ReminderClickListener(HomeExplorePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent reminderHome = new Intent(adapter.activity, ReminderHome.class);
        reminderHome.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        adapter.activity.startActivity(reminderHome);
    }
}
