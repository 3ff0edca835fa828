/*
 * A name paired with a flag that starts as false; callers set both fields directly.
 */
package com.ixtenix.android.constant;

public class SelectableItem
{
	public String name;
	public boolean selected = false;
}
