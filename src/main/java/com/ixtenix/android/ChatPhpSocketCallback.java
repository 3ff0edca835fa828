/*
 * Forwards WebSocket events to the PHP chat screen: close and error events become toasts, while
 * text and binary frames are logged and then passed to its handleMessage, with binary frames first
 * turned into a string by bytesToString. onOpen does nothing.
 */
package com.ixtenix.android;

import android.util.Log;

import com.ixtenix.android.utilities.WebSocketCallback;

import java.util.Locale;

class ChatPhpSocketCallback implements WebSocketCallback {
	final ChatUsingWebSocketToCommWithPhp chat;

	@Override
	public void onOpen() {}

	ChatPhpSocketCallback(ChatUsingWebSocketToCommWithPhp chat) {
		super();
		this.chat = chat;
	}

	@Override
	public void onClose(int code, String reason) {
		// Locale.US keeps the formatting of the close code the same whatever the device locale is.
		String msg = String.format(Locale.US,
				"Disconnected! Code: %d Reason: %s", code, reason);
		chat.showToast(msg);
	}

	@Override
	public void onError(Exception error) {
		Log.e(ChatUsingWebSocketToCommWithPhp.TAG, "Error! : " + error);
		String msg = "Error! : " + error;
		chat.showToast(msg);
	}

	@Override
	public void onMessage(String message) {
		Log.d(ChatUsingWebSocketToCommWithPhp.TAG,
				String.format("Got string message! %s", message));
		chat.handleMessage(message);
	}

	@Override
	public void onMessage(byte[] data) {
		Log.d(ChatUsingWebSocketToCommWithPhp.TAG,
				String.format("Got binary message! %s",
						ChatUsingWebSocketToCommWithPhp.bytesToString(data)));
		// this is for binary data
		chat.handleMessage(ChatUsingWebSocketToCommWithPhp.bytesToString(data));
	}
}
