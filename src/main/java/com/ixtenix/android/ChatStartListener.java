package com.ixtenix.android;

import android.content.Intent;
import android.view.View;

/**
 * Opens a chat screen (ChatUsingTCPSocket, ChatUsingWebSocketToCommWithPhp) from the chat tabs.
 */
class ChatStartListener implements View.OnClickListener {
	final ChatSlidingTabs tabs;
	final Class screen;

	ChatStartListener(ChatSlidingTabs tabs, Class screen) {
		this.tabs = tabs;
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(tabs.getActivity(), screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		tabs.startActivity(intent);
	}
}
