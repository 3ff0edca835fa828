/*
 * Feeds a list view one row per ChatAgent, each inflated from the discover_item layout with a
 * fixed chat icon and the agent's name. The adapter keeps the caller's list itself, so getCount
 * and getAgent read that list directly.
 */
package com.ixtenix.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.ChatAgent;

import java.util.List;

@SuppressLint({"InflateParams", "DefaultLocale"})
public class ChatAgentAdapter extends BaseAdapter {
	// Fetched from the activity on the first getView call and reused for later rows.
	private LayoutInflater inflater;
	private List<ChatAgent> agents;
	Activity activity;

	public ChatAgentAdapter(Activity activity, List<ChatAgent> agents) {
		this.activity = activity;
		this.agents = agents;
	}
	
	public ChatAgent getAgent(int position) {
		return agents.get(position);
	}

	@Override
	public int getCount() {
		return agents.size();
	}

	@Override
	public Object getItem(int position) {
		return getAgent(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row is reused as is; only a null convertView inflates a new one, and the
		// lines below overwrite its icon, label and click listener.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.discover_item, null);

		ChatAgent agent = this.getAgent(position);
		ItemViewHolderBase holder = new ItemViewHolderBase(this);
		holder.labelView = (TextView) convertView.findViewById(R.id.item_tv);
		holder.iconView = (ImageView) convertView.findViewById(R.id.item_iv);
        holder.iconView.setImageResource(R.drawable.chat_selected);
		holder.labelView.setText(agent.getName());
        convertView.setOnClickListener(new ChatClickListener(this));
		return convertView;
	}
}
