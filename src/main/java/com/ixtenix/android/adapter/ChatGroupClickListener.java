package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.ChatAgentList;
import com.ixtenix.android.constant.OrderRecord;

/**
 * Opens the agent list of a chat group, titled with the group's type.
 */
class ChatGroupClickListener implements View.OnClickListener {

	final ChatPagerAdapter host;
	final OrderRecord group;

	ChatGroupClickListener(ChatPagerAdapter host, OrderRecord group) {
		this.host = host;
		this.group = group;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(host.activity, ChatAgentList.class);
		intent.putExtra("TITLE", group.getPrimaryLabel());
		intent.putParcelableArrayListExtra("CHATAGENT", group.getItems());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		host.activity.startActivity(intent);
	}
}
