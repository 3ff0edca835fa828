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
	// Server addresses are settings; tests and the start run point them at the stand-ins on 127.0.0.1.
	public static String serverUrl = "http://app-host.example/api/";
	public static String placeDetailsUrl = "https://maps.googleapis.com/maps/api/place/details/json?";
	// The PayU web form of the health-pack payment (PayUGateway); the order payment gets its form from the server.
	public static String payUBaseUrl = "https://secure.payu.in";
	// Images of the built-in trainer on the Try Me page.
	public static String trainerImagesUrl = "http://www.app-host.example/trainerImages/";
	public static String chatHost = "192.168.1.7";
	public static int chatPort = 6058;
	// The WebSocket chats' server, on the chat host.
	public static String chatSocketUrl = "ws://" + chatHost + ":6060/";
}
