/*
 * Shows one long toast with the given text, using the PHP chat screen's application context, when
 * run.
 */
package com.ixtenix.android;

import android.widget.Toast;

class ChatPhpToastRunnable implements Runnable {
	final ChatUsingWebSocketToCommWithPhp chat;
	final String message;

	ChatPhpToastRunnable(ChatUsingWebSocketToCommWithPhp chat, String message) {
		this.chat = chat;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(chat.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
}
