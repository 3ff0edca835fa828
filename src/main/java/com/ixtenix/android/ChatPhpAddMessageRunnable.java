/*
 * Appends one chat message to the PHP chat screen's message list, refreshes its adapter so the new
 * row appears, and scrolls to the bottom when run.
 */
package com.ixtenix.android;

import com.ixtenix.android.constant.ChatMessage;

class ChatPhpAddMessageRunnable implements Runnable {
	final ChatUsingWebSocketToCommWithPhp chat;
	final ChatMessage message;

	ChatPhpAddMessageRunnable(ChatUsingWebSocketToCommWithPhp chat,
			ChatMessage message) {
		super();
		this.chat = chat;
		this.message = message;
	}

	@Override
	public void run() {
		chat.messages.add(message);
		chat.messageAdapter.notifyDataSetChanged();
		chat.scrollToBottom();
	}
}
