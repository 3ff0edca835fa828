/*
 * Chat screen over a TCP socket: onCreate builds a message list backed by ChatMessageAdapter and
 * starts a ChatSocketThread on port 6028, which onDestroy closes. Outgoing text is handed to a
 * SendMessageTask, and buildSelfMessageJson encodes text as JSON flagged self. Incoming JSON goes
 * to handleIncoming, which turns the self and message flags into ChatMessage items and posts them
 * to the UI thread through showMessage.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.adapter.ChatMessageAdapter;
import com.ixtenix.android.constant.ChatMessage;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatUsingTCPSocket extends Activity implements OnClickListener {

	private TextView		sendButton;

	 EditText			messageInput;

	 /**
	  * Shared with the adapter; like messageInput and messagesList it is package-private, so other
	  * classes in this package can reach it.
	  */
	 List messages;

	 ListView			messagesList;

	private ChatSocketThread	socketThread;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_main_page);
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(R.string.chat_title);
		sendButton = (TextView) findViewById(R.id.send_tv);
		messageInput = (EditText) findViewById(R.id.inputMsg);
		messagesList = (ListView) findViewById(R.id.list_view_messages);
		sendButton.setOnClickListener(new SendClickListener(this));
		messages = new ArrayList();
		messagesList.setAdapter(new ChatMessageAdapter(this, messages));
		try
		{
			// If the thread cannot be created, the IOException is logged and socketThread stays
			// null, which onDestroy checks.
			socketThread = new ChatSocketThread(this, 6028);
			socketThread.start();
		}
		catch (IOException e)
		{
			Log.e("Error", "Error in ChatUsingTCPSocket.java at - " + e.toString());
		}
	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.back_iv)
		{
			closeActivity();
		}
	}

	private void showMessage(ChatMessage msg)
	{
		// runOnUiThread lets this be called from a background thread while the view work still
		// runs on the UI thread.
		this.runOnUiThread(new ShowMessageRunnable(this, msg));
	}

	@Override
	protected void onDestroy()
	{
		// Closes the socket thread before the activity is torn down.
		if (socketThread != null)
		{
			socketThread.close();
		}
		super.onDestroy();
	}

	private void closeActivity()
	{
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		closeActivity();
	}

	final void sendMessage(String msg)
	{
		SendMessageTask task = new SendMessageTask(this);
		task.execute(new String[] { msg });
	}

	final void handleIncoming(String json)
	{
		try
		{
			JSONObject chatMessage = new JSONObject(json);
			String type = chatMessage.getString("flag");
			String message = "";
			String fromName = "";
			// Only the flags self and message are shown, as the user's own and others' messages;
			// any other flag is ignored, and a missing key is logged.
			if (type.equalsIgnoreCase("self"))
			{
				message = chatMessage.getString("message");
				fromName = chatMessage.getString("fromName");
				showMessage(new ChatMessage(true, fromName, message, "self"));
			}
			else if (type.equalsIgnoreCase("message"))
			{
				message = chatMessage.getString("message");
				fromName = chatMessage.getString("fromName");
				showMessage(new ChatMessage(false, fromName, message, "message"));
			}
		}
		catch (JSONException e)
		{
			Log.e("Error", "Error in ChatUsingTCPSocket.java at - " + e.toString());
		}
	}

	public String buildSelfMessageJson(String msg)
	{
		// Stays null if encoding fails, so callers then get null. For the text hi the result is a
		// JSON object with flag self, fromName set to the user name and message hi.
		String strJson = null;
		try
		{
			JSONObject chatMsg = new JSONObject();
			chatMsg.put("flag", "self");
			chatMsg.put("fromName", IxteNixUtils.getUserName(this));
			chatMsg.put("message", msg);
			strJson = chatMsg.toString();
		}
		catch (JSONException e)
		{
			Log.e("Error", "Error encoding json in ChatUsingTCPSocket.java at - " + e.toString());
		}
		return strJson;
	}

	public void playNotificationSound()
	{
		try
		{
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone mediaPlayer = RingtoneManager.getRingtone(this, notification);
			mediaPlayer.play();

		}
		catch (Exception e)
		{
			// Any failure to load or play the sound is printed and the chat carries on.
			e.printStackTrace();
		}
	}
}
