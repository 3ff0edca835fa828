/*
 * Opens the MediDocsHome screen without a transition animation, using the activity held by the
 * home explore pager adapter; it backs the records card's button when a user session exists.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.MediDocsHome;

class MediDocsClickListener implements View.OnClickListener {

    final HomeExplorePagerAdapter adapter;

    MediDocsClickListener(HomeExplorePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent mediDocHome = new Intent(adapter.activity, MediDocsHome.class);
        mediDocHome.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        adapter.activity.startActivity(mediDocHome);
    }
}
