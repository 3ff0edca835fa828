/*
 * Opens the VaccinationProfileList screen from Home on click, without asking for a result and with
 * the activity transition animation turned off.
 */
package com.ixtenix.android;

import android.content.Intent;
import android.view.View;

class HomeVaccinationClickListener implements View.OnClickListener{

    final Home home;
    HomeVaccinationClickListener(Home parent) {
        home = parent;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(home, VaccinationProfileList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        home.startActivity(intent);
    }
}
