package com.ixtenix.android;

import android.content.Intent;
import android.view.View;

/**
 * Opens the chat with us (ChatUsingTCPSocket) from the chat tabs.
 */
class ChatStartListener implements View.OnClickListener {
	final ChatSlidingTabs tabs;

	ChatStartListener(ChatSlidingTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(tabs.getActivity(), ChatUsingTCPSocket.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		tabs.startActivity(intent);
	}
}
