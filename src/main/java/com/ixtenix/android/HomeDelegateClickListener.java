/*
 * View click handler that passes the key and value fixed at construction to
 * Home.openProductCategory, so one Home method can serve many category views.
 */
package com.ixtenix.android;

import android.view.View;

class HomeDelegateClickListener implements View.OnClickListener {

    final String key;
    final String value;
    final Home home;
    HomeDelegateClickListener(Home parent, String k, String v ) {
        home = parent;
        key  = k;
        value = v;
    }
    @Override
    public void onClick(View v) {
        home.openProductCategory(key, value);
    }
}
