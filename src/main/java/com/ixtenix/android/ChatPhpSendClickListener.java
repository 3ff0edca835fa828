/*
 * On a click, wraps the edit box text in a message of type "message", sends it through the chat
 * screen, then clears the box.
 */
package com.ixtenix.android;

import android.view.View;

class ChatPhpSendClickListener implements View.OnClickListener {
	final ChatUsingWebSocketToCommWithPhp chat;

	ChatPhpSendClickListener(ChatUsingWebSocketToCommWithPhp chat) {
		super();
		this.chat = chat;
	}

	@Override
	public void onClick(View v) {
		String msg = chat.messageEditText.getText().toString();
		chat.sendMessage(chat.buildMessage(msg, "message"));
		chat.messageEditText.setText("");
	}
}
