package com.ixtenix.android.constant;

/**
 * One entry of the notification centre: title, text, an optional code to copy, and the type
 * (GCM100...) that picks its icon and where a tap leads.
 */
public class Notification
{
	private String title, message, code, type;

	public Notification(String title, String message, String code, String type)
	{
		this.title = title;
		this.message = message;
		this.code = code;
		this.type = type;
	}

	public String getTitle()
	{
		return title;
	}

	public String getMessage()
	{
		return message;
	}

	public String getCode()
	{
		return code;
	}

	public String getType()
	{
		return type;
	}
}
