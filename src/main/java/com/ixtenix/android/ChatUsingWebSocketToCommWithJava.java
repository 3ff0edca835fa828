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
 * Chat with an agent over a WebSocket to the chat server (ApiConstants.chatSocketUrl). Incoming
 * frames and the user's sent messages go into the list; close and error show as toasts.
 */
public class ChatUsingWebSocketToCommWithJava extends Activity implements OnClickListener {

	static final String TAG = "ChatWebSocketJava";

	EditText messageInput;

	List messages;

	ChatMessageAdapter messageAdapter;

	ChatClient chatClient;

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
		messageInput = (EditText) findViewById(R.id.inputMsg);
		findViewById(R.id.send_tv).setOnClickListener(new WebSocketSendClickListener(this));
		messages = new ArrayList();
		messageAdapter = new ChatMessageAdapter(this, messages);
		((ListView) findViewById(R.id.list_view_messages)).setAdapter(messageAdapter);
		chatClient = new ChatClient(this);
		chatClient.setConnection(new ChatWebSocket(URI.create(ApiConstants.chatSocketUrl), new WebSocketEventListener(this)));
		chatClient.connection.connect();
	}

	@Override
	protected void onDestroy()
	{
		if (chatClient.connection != null)
		{
			chatClient.connection.close();
		}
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
	 * Sends the message and shows it as the user's own; without an open connection shows why.
	 */
	final void sendMessage(String message)
	{
		try
		{
			chatClient.connection.send(message);
			showMessage(message);
		}
		catch (Exception e)
		{
			showStatus("Error! : " + e);
		}
	}

	/**
	 * Adds a chat frame to the list on the UI thread; frames of another shape are dropped.
	 */
	final void showMessage(String message)
	{
		ChatMessage chatMessage = ChatClient.readMessage(message);
		if (chatMessage != null)
		{
			runOnUiThread(new ChatJavaAddMessageRunnable(this, chatMessage));
		}
	}

	final void showStatus(String message)
	{
		runOnUiThread(new ChatShowToastJavaRunnable(this, message));
	}
}
