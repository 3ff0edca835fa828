/*
 * Shows salts in an expandable list. Each group is a String that is also the key into a map from
 * group to a List of String-array children. A child's first entry is its label, and its second
 * entry is rendered as HTML. Counts, children and group views are all read straight from that list
 * and map.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixtenix.android.R;

import java.util.List;
import java.util.Map;

public class SaltExpandableAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	private List groups;
	private Map childrenByGroup;

	public SaltExpandableAdapter(Activity activity, List groups,
			Map childrenByGroup) {
		this.activity = activity;
		this.groups = groups;
		this.childrenByGroup = childrenByGroup;
	}

	/**
	 * Every group must have a list in the map; a missing key leads to a NullPointerException here
	 * and in getChildrenCount.
	 */
	public String[] getChildItem(int groupPosition, int childPosition) {
		return (String[]) ((List) childrenByGroup.get(groups.get(groupPosition)))
				.get(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are the positions themselves, so an id marks an item only while the lists keep their
		// order.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		String[] childItem = getChildItem(groupPosition, childPosition);
		LayoutInflater inflater = activity.getLayoutInflater();

		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.med_salt_child_item, null);
		}

		TextView option = (TextView) convertView
				.findViewById(R.id.text_view_1);
		TextView descrip = (TextView) convertView
				.findViewById(R.id.text_view_2);
		option.setText(childItem[0]);
		// The second entry is parsed as HTML, so any markup in it is rendered rather than shown as
		// text.
		descrip.setText(Html.fromHtml(childItem[1]));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List) childrenByGroup.get(groups.get(groupPosition))).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Groups must be Strings for this cast.
		String group = (String) getGroup(groupPosition);
		View vi = convertView;

		if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.med_salt_group_item,
					null);
		}

		TextView saltTv = (TextView) vi.findViewById(R.id.salt_tv);
		saltTv.setText(group);
		return vi;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
