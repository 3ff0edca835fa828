/*
 * Supplies the same blue indicator and transparent divider for every tab of the chat tab strip,
 * ignoring the position argument.
 */
package com.ixtenix.android;

import com.ixtenix.android.utilities.ColorProvider;

class TabColorizer implements ColorProvider {

        final ChatSlidingTabs tabsActivity;

        TabColorizer(ChatSlidingTabs tabs) {
            tabsActivity = tabs;
        }

        @Override
        public int getIndicatorColor(int position) {
            return tabsActivity.getResources().getColor(R.color.blue);
        }

        @Override
        public int getDividerColor(int position) {
            return tabsActivity.getResources().getColor(R.color.trans);
        }
    }
