/*
 * Starts the TryMeGoals screen for one sub pack without a transition animation. It passes the
 * SubPack, its package id and the current DietHome.dietHomeClicked value as extras.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.DietHome;
import com.ixtenix.android.TryMeGoals;
import com.ixtenix.android.constant.SubPack;

class SubPackClickListener implements View.OnClickListener {

    final SubPackAdapter adapter;
    final SubPack subPack;
    final String packageId;

    SubPackClickListener(SubPackAdapter adapter, SubPack selectedPack, String packageId) {

        this.adapter = adapter;
        subPack = selectedPack;
        this.packageId = packageId;
    }

    public void onClick(View v) {

        Intent intent = new Intent(this.adapter.activity, TryMeGoals.class);
        intent.putExtra("SUBPACK", subPack);
        intent.putExtra("PACKAGEID", this.packageId);
        // The flag is read at click time, not when the listener is created, so a later change in
        // DietHome is picked up.
        intent.putExtra("FREE_DIET_USED", DietHome.dietHomeClicked);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.adapter.activity.startActivity(intent);

    }
}
