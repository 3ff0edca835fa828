/*
 * Shows one long toast with the given text, using the Java chat screen's application context, when
 * run.
 */
package com.ixtenix.android;

import android.widget.Toast;

class ChatShowToastJavaRunnable implements Runnable {
	final ChatUsingWebSocketToCommWithJava chat;
	final String message;

	ChatShowToastJavaRunnable(ChatUsingWebSocketToCommWithJava chat, String message) {
		this.chat = chat;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(chat.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
}
