package com.ixtenix.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.adapter.ChatMessageAdapter;
import com.ixtenix.android.constant.ApiConstants;
import com.ixtenix.android.constant.ChatMessage;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat over a WebSocket to the chat server (ApiConstants.chatSocketUrl), messages built with a type.
 * Incoming frames and the user's sent messages go into the list; close and error show as toasts.
 */
public class ChatUsingWebSocketToCommWithPhp extends Activity implements OnClickListener {

	static final String TAG = "ChatWebSocketPhp";

	EditText messageEditText;

	List messages;

	ChatMessageAdapter messageAdapter;

	private ListView messagesList;

	private ChatWebSocket webSocket;

	static String bytesToString(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_main_page);
		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.chat_title);
		messageEditText = (EditText) findViewById(R.id.inputMsg);
		findViewById(R.id.send_tv).setOnClickListener(new ChatPhpSendClickListener(this));
		messages = new ArrayList();
		messageAdapter = new ChatMessageAdapter(this, messages);
		messagesList = (ListView) findViewById(R.id.list_view_messages);
		messagesList.setAdapter(messageAdapter);
		webSocket = new ChatWebSocket(URI.create(ApiConstants.chatSocketUrl), new ChatPhpSocketCallback(this));
		webSocket.connect();
	}

	@Override
	protected void onDestroy()
	{
		webSocket.close();
		super.onDestroy();
	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.back_iv)
		{
			finish();
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * The user's message {flag: type, fromName, message}. Returns null when encoding fails.
	 */
	final String buildMessage(String msg, String type)
	{
		return ChatClient.buildMessage(this, msg, type);
	}

	/**
	 * Sends the message and adds it to the list as the user's own; a failed send shows a toast.
	 */
	final void sendMessage(String message)
	{
		try
		{
			webSocket.send(message);
			ChatMessage own = ChatClient.readMessage(message);
			runOnUiThread(new ChatPhpAddMessageRunnable(this, new ChatMessage(true, own.getSender(), own.getMessage(), "self")));
		}
		catch (Exception e)
		{
			showToast("Error! : " + e);
		}
	}

	/**
	 * Adds a received chat frame to the list; frames of another shape are dropped.
	 */
	final void handleMessage(String message)
	{
		ChatMessage chatMessage = ChatClient.readMessage(message);
		if (chatMessage != null)
		{
			runOnUiThread(new ChatPhpAddMessageRunnable(this, chatMessage));
		}
	}

	final void scrollToBottom()
	{
		messagesList.setSelection(messageAdapter.getCount() - 1);
	}

	final void showToast(String message)
	{
		runOnUiThread(new ChatPhpToastRunnable(this, message));
	}
}
