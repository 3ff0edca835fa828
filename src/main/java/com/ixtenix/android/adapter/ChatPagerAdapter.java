package com.ixtenix.android.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.OrderRecord;

import java.util.List;

/**
 * One page per chat group: the tab title is the group's type, the page shows its message, and a
 * tap on the page lists the group's agents (ChatAgentList).
 */
public class ChatPagerAdapter extends PagerAdapter {
	final Activity activity;
	private List<OrderRecord> chatGroups;

	public ChatPagerAdapter(Activity activity, List<OrderRecord> chatGroups) {
		this.activity = activity;
		this.chatGroups = chatGroups;
	}

	@Override
	public int getCount() {
		return chatGroups.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return chatGroups.get(position).getPrimaryLabel();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(activity).inflate(R.layout.chat_group_page, container, false);
		OrderRecord group = chatGroups.get(position);
		((TextView) page.findViewById(R.id.group_msg_tv)).setText(group.getSecondaryLabel());
		page.setOnClickListener(new ChatGroupClickListener(this, group));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
