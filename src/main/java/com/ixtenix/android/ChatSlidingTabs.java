/*
 * Fragment that shows chat groups as swipeable tabs and offers two buttons that start chat
 * screens. onCreateView inflates the layout, keeps the pager and tab strip and wires the buttons;
 * onActivityCreated, which the fragment lifecycle calls afterwards, reads a JSON array of groups
 * saved under CHATJSON in the default shared preferences, turns each group and its subList into an
 * OrderRecord of ChatAgent items, and hands them to ChatPagerAdapter.
 */
package com.ixtenix.android;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.android.adapter.ChatPagerAdapter;
import com.ixtenix.android.constant.ChatAgent;
import com.ixtenix.android.constant.OrderRecord;
import com.ixtenix.android.utilities.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class container information about people with whom the user can connect
 * 
 * 
 */

public class ChatSlidingTabs extends Fragment {

	/**
	 * This method initializes the view after the activity is created
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Each tab label gets half the screen width, for example 540 pixels on a 1080-pixel-wide
		// screen.
		slidingTabs.setTextWidth(displaymetrics.widthPixels / 2);
		slidingTabs.setCustomTabColorizer(new TabColorizer(this));
		try
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// Text that is not a valid JSON array throws here; the catch below then logs it and
			// leaves the pager without an adapter or tabs.
			JSONArray chatGroupsJson = new JSONArray(pref.getString("CHATJSON", ""));
			JSONObject group;
			JSONObject chatAgent;
			chatGroups = new ArrayList();
			JSONArray allChats;
			for (int i = 0; i < chatGroupsJson.length(); i++)
			{
				group = chatGroupsJson.getJSONObject(i);
				allChats = group.getJSONArray("subList");
				ArrayList chatAgents = new ArrayList();
				for (int k = 0; k < allChats.length(); k++)
				{
					// Every agent needs personRef, name, pic, type and msg; one missing key throws
					// and drops all groups, not just this one.
					chatAgent = allChats.getJSONObject(k);
					chatAgents.add(new ChatAgent(chatAgent.getString("personRef"), chatAgent.getString("name"), chatAgent.getString("pic"), chatAgent
							.getString("type"), chatAgent.getString("msg")));
					
				}
				chatGroups.add(new OrderRecord(group.getString("type"), group.getString("msg"), chatAgents));
			}
			// The pager gets its adapter before the tab strip is attached to it.
			viewPager.setAdapter(new ChatPagerAdapter(getActivity(), chatGroups));
			slidingTabs.setViewPager(viewPager);
		}
		catch (Exception e)
		{
			Log.e("Error", "Error - " + e.toString());
		}
	}

	private ViewPager		viewPager;

	private SlidingTabLayout	slidingTabs;

	private List		chatGroups;

	/**
	 * This method initializes the view that shows people list with whom the
	 * user can connect
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.chat_home, container, false);
		viewPager = (ViewPager) root.findViewById(R.id.viewpager);
		slidingTabs = (SlidingTabLayout) root.findViewById(R.id.sliding_tabs);
		slidingTabs.setTextColor(getResources().getColor(R.color.white));
		// Each button starts its own chat screen through ChatStartListener: the TCP socket chat
		// and the WebSocket chat.
		root.findViewById(R.id.chat_tv).setOnClickListener(new ChatStartListener(this, ChatUsingTCPSocket.class));
		root.findViewById(R.id.chat_room_tv).setOnClickListener(new ChatStartListener(this, ChatUsingWebSocketToCommWithPhp.class));
		return root;
	}
}
