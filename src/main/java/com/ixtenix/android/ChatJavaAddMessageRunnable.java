package com.ixtenix.android;

import com.ixtenix.android.constant.ChatMessage;

/**
 * Adds one message to the WebSocket chat's list. It must run on the UI thread.
 */
class ChatJavaAddMessageRunnable implements Runnable {
	final ChatUsingWebSocketToCommWithJava chat;
	final ChatMessage message;

	ChatJavaAddMessageRunnable(ChatUsingWebSocketToCommWithJava chat, ChatMessage message) {
		this.chat = chat;
		this.message = message;
	}

	@Override
	public void run() {
		chat.messages.add(message);
		chat.messageAdapter.notifyDataSetChanged();
	}
}
