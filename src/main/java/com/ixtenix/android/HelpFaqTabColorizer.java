/*
 * Gives the help FAQ tabs a blue indicator and a transparent divider, read from the HelpFAQs
 * activity's resources, the same for every tab position.
 */
package com.ixtenix.android;

import com.ixtenix.android.utilities.ColorProvider;

class HelpFaqTabColorizer implements ColorProvider {

    final HelpFAQs faqs;
    HelpFaqTabColorizer (HelpFAQs parent) {
        faqs = parent;
    }

    @Override
    public int getIndicatorColor(int position) {
        return faqs.getResources().getColor(R.color.blue);
    }

    @Override
    public int getDividerColor(int position) {
        return faqs.getResources().getColor(R.color.trans);
    }
}
