package com.ixtenix.android.constant;

/**
 * One chat line: whether the user sent it, the sender's name, the text and its flag ("self" or
 * "message"). A timestamp of 0 means none; the list then shows the time it is drawn.
 */
public class ChatMessage
{
	private boolean self;
	private String fromName, message, flag;
	private long timestamp;

	public ChatMessage(boolean self, String fromName, String message, String flag) {
		this.self = self;
		this.fromName = fromName;
		this.message = message;
		this.flag = flag;
	}

	public boolean isSelf() {
		return self;
	}

	public String getSender() {
		return fromName;
	}

	public String getMessage() {
		return message;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
