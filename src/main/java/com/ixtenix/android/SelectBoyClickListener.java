/*
 * Click handler for the gender choice that records "Boy" in the activity's genderLabel and swaps
 * the icons, showing the boy icon in color and the girl icon grayed.
 */
package com.ixtenix.android;

import android.view.View;
import android.widget.TextView;

class SelectBoyClickListener implements View.OnClickListener {
    final VaccinationChild child;
    final TextView boyView;
    final TextView girlView;

    SelectBoyClickListener(VaccinationChild child, TextView boyView,
                           TextView girlView) {
        this.child = child;
        this.boyView = boyView;
        this.girlView = girlView;
    }

    @Override
    public void onClick(View v) {
        // SaveProfileClickListener turns exactly this string into "male".
        child.genderLabel = "Boy";
        // Arguments are left, top, right and bottom drawables; 0 means no drawable, so each icon
        // sits only on the left.
        boyView
                .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.vac_gender_boy, 0, 0,
                        0);
        girlView
                .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.vac_gender_girl_gray,
                        0, 0, 0);
    }
}
