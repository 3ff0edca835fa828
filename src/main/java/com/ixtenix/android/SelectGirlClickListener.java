/*
 * Click handler for the gender choice that records "Girl" in genderLabel and swaps the icons,
 * graying the boy icon and coloring the girl icon.
 */
package com.ixtenix.android;

import android.view.View;
import android.widget.TextView;

class SelectGirlClickListener implements View.OnClickListener {
    final VaccinationChild child;
    final TextView boyView;
    final TextView girlView;

    SelectGirlClickListener(VaccinationChild child, TextView boyView,
                            TextView girlView) {
        this.child = child;
        this.boyView = boyView;
        this.girlView = girlView;
    }

    @Override
    public void onClick(View v) {
        // Any label other than "Boy" is sent as "female" when the profile is saved.
        child.genderLabel = "Girl";
        // Only the left drawable is set; 0 clears the other sides.
        boyView
                .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.vac_gender_boy_gray, 0, 0,
                        0);
        girlView
                .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.vac_gender_girl, 0, 0, 0);
    }
}
