package com.ixtenix.android;

import android.content.Context;
import android.util.Log;

import com.ixtenix.android.constant.ChatMessage;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WebSocket chat's client side: holds the open connection (null once it closed) and builds the
 * user's messages in the chat's shape {flag, fromName, message}.
 */
class ChatClient {
	final Context context;
	ChatWebSocket connection;

	ChatClient(Context context) {
		this.context = context;
	}

	void setConnection(ChatWebSocket connection) {
		this.connection = connection;
	}

	/**
	 * The user's own message, flagged "self" as on the TCP chat. Returns null when encoding fails.
	 */
	String buildMessage(String text) {
		return buildMessage(context, text, "self");
	}

	/**
	 * The user's message {flag, fromName, message}. Returns null when encoding fails.
	 */
	static String buildMessage(Context context, String text, String flag) {
		try {
			JSONObject chatMsg = new JSONObject();
			chatMsg.put("flag", flag);
			chatMsg.put("fromName", IxteNixUtils.getUserName(context));
			chatMsg.put("message", text);
			return chatMsg.toString();
		} catch (JSONException e) {
			Log.e("COG", "Error encoding chat message: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Reads one chat frame {flag, fromName, message}; "self" marks the user's own message. Returns
	 * null for text that is not such a message.
	 */
	static ChatMessage readMessage(String json) {
		try {
			JSONObject chatMsg = new JSONObject(json);
			String flag = chatMsg.getString("flag");
			return new ChatMessage(flag.equalsIgnoreCase("self"), chatMsg.getString("fromName"), chatMsg.getString("message"), flag);
		} catch (JSONException e) {
			Log.e("COG", "Error reading chat message: " + e.getMessage());
		}
		return null;
	}
}
