package com.ixtenix.android.constant;

/**
 * Shared mutable statics. The query URLs end in "=" so callers append the page number or id.
 */
public class ApiConstants
{
	public static String authToken = "";
	public static String userId = "";
	public static String categoryIndexUrl = "http://www.healthportal.example/riseup/api/core/get_category_index/";
	public static String recentPostsUrl = "http://www.healthportal.example/riseup/api/get_recent_posts/?page=";
	public static String categoryPostsUrl = "http://www.healthportal.example/riseup/api/core/get_category_posts/?category_id=";
}
