/*
 * Drawer toggle for the navigation drawer fragment that refreshes the drawer each time it opens.
 * On open, it redraws the menu list and shows the signed-in user's profile block (name, mobile,
 * initials) when a user session exists, or the logo when none does. Both callbacks return early
 * when the fragment is not attached, because its activity and views are then unavailable.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

class NavigationDrawerToggle extends ActionBarDrawerToggle {

    final NavigationDrawerFragment fragment;

    NavigationDrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (!fragment.isAdded()) {
            return;
        }
    }
    
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // A detached fragment has no activity, so getActivity() would return null in the calls
        // below.
        if (!fragment.isAdded()) {
            return;
        }
        ((BaseAdapter)fragment.drawerList.getAdapter()).notifyDataSetChanged();
        // With a session, the logo hides and the profile block is filled from the stored user
        // data; the initials come from fragment.initialsOf applied to the user name.
        if (IxteNixUtils.hasUserSession(fragment.getActivity())) {
            ((ImageView) fragment.rootView.findViewById(R.id.cog_logo_iv)).setVisibility(View.GONE);
            ((RelativeLayout) fragment.rootView.findViewById(R.id.profile_rl)).setVisibility(View.VISIBLE);
            ((TextView) fragment.rootView.findViewById(R.id.profile_name)).setText(IxteNixUtils.getUserName(fragment.getActivity()));
            ((TextView) fragment.rootView.findViewById(R.id.phone_no)).setText(IxteNixUtils.getMobile(fragment.getActivity()));
            ((TextView) fragment.rootView.findViewById(R.id.initial_tv)).setText(fragment.initialsOf(IxteNixUtils.getUserName(fragment.getActivity())));
        } else {
            ((ImageView) fragment.rootView.findViewById(R.id.cog_logo_iv)).setVisibility(View.VISIBLE);
            ((RelativeLayout) fragment.rootView.findViewById(R.id.profile_rl)).setVisibility(View.GONE);
        }
    }

}
