/*
 * Drawer fragment that lists dashboard entries from the string and icon arrays and reports the
 * chosen index to its host activity through IndexSelectedListener. The host must implement that
 * interface, since onAttach throws otherwise. It must also call setUp with the drawer view id and
 * its DrawerLayout, which builds the toggle used for options items. onActivityCreated fills the
 * header from the user session, builds the adapter and re-selects currentPosition, which is saved
 * and restored through instance state. selectItem also writes the chosen index to the static
 * DrawerAdapter.lastSelected.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.adapter.DrawerAdapter;
import com.ixtenix.android.utilities.IxteNixUtils;

public class NavigationDrawerFragment extends Fragment {

	public View drawerView;
	public DrawerLayout drawerLayout;
	View rootView;
	ListView drawerList;
	private IndexSelectedListener callbacks;
	private android.support.v7.app.ActionBarDrawerToggle actionDrawerToggle;

	/**
	 * Index of the chosen entry; defaults to 0, so the first entry is chosen on a fresh start.
	 */
	private int currentPosition = 0;
	/**
	 * Starts true and is not assigned anywhere else in this class, so setUp never opens the drawer
	 * on its own.
	 */
	private boolean userLearnedDrawer = true;
	/**
	 * True when the fragment is recreated from saved state; it also prevents the automatic open in
	 * setUp.
	 */
	private boolean restored;
	public NavigationDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
			restored = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.navigation_drawer, container, false);
		drawerList = (ListView) rootView.findViewById(R.id.items_list);

		return rootView;
	}

	public boolean isDrawerOpen() {
		// Returns false until setUp has provided the DrawerLayout.
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	/**
	 * Must be called after the activity's layout is set, because the drawer view is looked up on
	 * the activity. actionDrawerToggle stays null until this runs, and onOptionsItemSelected uses
	 * it.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		actionDrawerToggle = new NavigationDrawerToggle( this, getActivity(), this.drawerLayout,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		if (!userLearnedDrawer && !restored) {
			this.drawerLayout.openDrawer(drawerView);
		}

		// Registers the toggle as the drawer listener so it follows open and close events.
		this.drawerLayout.setDrawerListener(actionDrawerToggle);
	}

	/**
	 * Each step is null-checked because this runs from onActivityCreated, which can come before
	 * the host calls setUp. In that case the close step is skipped. The static lastSelected is
	 * updated before the host is told.
	 */
	public void selectItem(int position) {
		DrawerAdapter.lastSelected = position;
		currentPosition = position;
		if (drawerList != null) {
			drawerList.setItemChecked(position, true);
		}
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
		if (callbacks != null) {
			callbacks.onIndexSelected(position);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Stores the host as the callback target; a host that does not implement
			// IndexSelectedListener fails here with a rethrown ClassCastException.
			callbacks = (IndexSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without this, option item events would not reach onOptionsItemSelected below.
		setHasOptionsMenu(true);
		// With a session, the header shows name, mobile and initials; without one, it shows the
		// logo and hides the profile block.
		if (IxteNixUtils.hasUserSession(getActivity())) {
			((TextView) rootView.findViewById(R.id.profile_name)).setText(IxteNixUtils.getUserName(getActivity()));
			((TextView) rootView.findViewById(R.id.phone_no)).setText(IxteNixUtils.getMobile(getActivity()));
			((TextView) rootView.findViewById(R.id.initial_tv)).setText(initialsOf(IxteNixUtils.getUserName(getActivity())));
		} else {
			((ImageView) rootView.findViewById(R.id.cog_logo_iv)).setVisibility(View.VISIBLE);
			((RelativeLayout) rootView.findViewById(R.id.profile_rl)).setVisibility(View.GONE);
		}

		Resources r = getActivity().getResources();
		drawerList.setAdapter(new com.ixtenix.android.adapter.DrawerAdapter(getActivity(), r.getStringArray(R.array.dash_board_texts),r.getStringArray(R.array.dash_board_icons)));
		drawerList.setItemChecked(currentPosition, true);
		drawerList.setOnItemClickListener(new NavigationItemClickListener( this));

		// Tells the host the current position on every creation; for example, after a rotation
		// with entry 3 chosen, index 3 is sent again.
		selectItem(currentPosition);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Cleared on detach so selectItem stops calling into an activity that is gone.
		callbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("selected_navigation_drawer_position", currentPosition);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (actionDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns null or "" unchanged. Otherwise it trims the name, splits on single spaces and joins
	 * the upper-cased first letters, so "open  source kit" becomes "OSK".
	 */
	String initialsOf(String name) {
		if (name != null && !name.equals("")) {
			StringBuffer initialsBuff = new StringBuffer();
			String[] nameParts = name.trim().split(" ");
			for (String part : nameParts) {
				// repeated spaces leave empty parts
				if (part.length() > 0) {
					initialsBuff.append(Character.toUpperCase(part.charAt(0)));
				}
			}
			name = initialsBuff.toString().trim();
		}
		return name;
	}

	}
