/*
 * Opens the DietHome screen without a transition animation when its view is clicked, using the
 * activity held by the home explore pager adapter it was built with.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.DietHome;

class DietClickListener implements View.OnClickListener {

    final HomeExplorePagerAdapter adapter;

    DietClickListener(HomeExplorePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent dietHome = new Intent(adapter.activity, DietHome.class);
        dietHome.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        adapter.activity.startActivity(dietHome);
    }
}
