/*
 * Turns each incoming GCM message into a system notification. onMessageReceived reads a title and
 * a JSON payload string. showNotification picks a target screen and extras from the payload's type
 * code, wraps the intent in a PendingIntent and posts it with the launcher icon and default sound.
 * A static counter supplies both the notification id and the request code, so notifications do not
 * replace each other while the process lives. Parsing or lookup failures are logged under the tag
 * COG and nothing is posted.
 */
package com.ixtenix.android;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixtenix.android.utilities.IxteNixUtils;
import com.google.android.gms.gcm.GcmListenerService;

import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {
	
	/**
	 * This counter is static and advanced after each post, so ids run 0, 1, 2 within one process
	 * and restart at 0 when a new process loads the class.
	 */
	private static int notificationId = 0;
	@Override
	public void onMessageReceived(String from, Bundle data) {
		try {
			String title = data.getString("title");
			String jsonStr = data.getString("message");
			// The "message" extra must be a JSON object string; if it is missing or malformed, an
			// exception is thrown and the catch below only logs it.
			JSONObject json = new JSONObject(jsonStr);
			showNotification(title, json);
		} catch (Exception e) {
			Log.e("COG", "Exception during get the GCM message json at: " + e.getMessage());
		} 
		
	}
	
	private void showNotification(String title, JSONObject json) {
		try {
			String type = json.getString("type");
			Intent intent = null;
			String notifyMsg = null;
			
			// The order of checks matters: GCM100, GCM104 and GCM105 route normally even with no
			// city selected, while every later type is caught by the city check first and gets an
			// intent with no target.
			if (type.equals("GCM100")) {
				notifyMsg = json.getString("message");
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixtenix.android"));
			} else if (type.equals("GCM104")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, Splash.class);
			} else if (type.equals("GCM105")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, Home.class);
				intent.putExtra("TARGET", "INVITE_EARN");
			} else if (IxteNixUtils.getSelectedCity(this) == null) {
				// User has not selected a city but received the notification 
				notifyMsg = json.getString("message");
				intent = new Intent();
			} else if (type.equals("GCM101")) {	 
				notifyMsg = json.getString("message");
				intent = new Intent(this, BuyMedicineSearchSubItemList.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			} else if (type.equals("GCM102")) {
				notifyMsg = json.getString("message");
				// Check if user is in home page
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// Only the top activity of the most recent task is checked: if Home is in front,
				// the refill screen opens directly; otherwise Home opens with TARGET set to
				// REFILL.
				ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);
				ComponentName componentInfo = task.topActivity;
				String className = componentInfo.getClassName();
				
				if (className.equals(getPackageName()+".Home")) {
					intent = new Intent(this, BuyMedicineRefill.class);
				} else {
					intent = new Intent(this, Home.class);
					intent.putExtra("TARGET", "REFILL");
				}
			} else if (type.equals("GCM103")) {
				// For this type, "message" is a nested object whose "msg" becomes the notification
				// text and whose "orderId" picks the order to open; a missing key throws and
				// nothing is posted.
				JSONObject notificationData = json.getJSONObject("message");
				notifyMsg = notificationData.getString("msg");
				String orderNo = notificationData.getString("orderId");
				intent = new Intent(this, MyMedicineOrder.class);
				intent.putExtra("ORDER_NO", orderNo);
				intent.putExtra("ItemClick", "");
				intent.putExtra("TRIGGER", "SUCCESS_SCREEN");
			} else if (type.equals("GCM106")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, NotificationList.class);
			} else if (type.equals("GCM108")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, MyPrescription.class);
			} else if (type.equals("GCM109")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, GenericSearchList.class);
			} else if (type.equals("GCM110")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, SearchList.class);
			} else if (type.equals("GCM111")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, ProductHome.class);
				intent.putExtra("PRODUCT_TYPE", "BabyCareProducts");
				intent.putExtra("SUB_CATEGORY", "");
			} else if (type.equals("GCM112")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, ProductHome.class);
				intent.putExtra("PRODUCT_TYPE", "WomenCareProducts");
				intent.putExtra("SUB_CATEGORY", "");
			} else if (type.equals("GCM113")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, ProductHome.class);
				intent.putExtra("PRODUCT_TYPE", "SexualProducts");
				intent.putExtra("SUB_CATEGORY", "");
			} else if (type.equals("GCM114")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, ProductHome.class);
				intent.putExtra("PRODUCT_TYPE", "AyurvedProducts");
				intent.putExtra("SUB_CATEGORY", "");
			} else if (type.equals("GCM115")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, ProductHome.class);
				intent.putExtra("PRODUCT_TYPE", "OtcProducts");
				intent.putExtra("SUB_CATEGORY", "");
			} else if (type.equals("GCM116")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, ProductHome.class);
				intent.putExtra("PRODUCT_TYPE", "PetCareProducts");
				intent.putExtra("SUB_CATEGORY", "");
			} else if (type.equals("GCM117")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, ProductHome.class);
				intent.putExtra("PRODUCT_TYPE", "MedicalDevices");
				intent.putExtra("SUB_CATEGORY", "");
			} else if (type.equals("GCM118")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, ProductHome.class);
				intent.putExtra("PRODUCT_TYPE", "HairCareProducts");
				intent.putExtra("SUB_CATEGORY", "");
			} else if (type.equals("GCM119")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, ProductHome.class);
				intent.putExtra("PRODUCT_TYPE", "SkinCareProducts");
				intent.putExtra("SUB_CATEGORY", "");
			} else if (type.equals("GCM120")) {
				notifyMsg = json.getString("message");
				intent = new Intent(this, ProductHome.class);
				intent.putExtra("PRODUCT_TYPE", "NutritionalSupplements");
				intent.putExtra("SUB_CATEGORY", "");
			} else {
				notifyMsg = json.getString("message");
				intent = new Intent();
			}
			
			// The flag is added after the branches, so every chosen intent, including the empty
			// ones, carries it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	
			// Every notification uses its own id as request code with FLAG_UPDATE_CURRENT, so
			// intents that differ only in extras keep separate PendingIntents and each GCM103
			// notification opens its own orderId.
			PendingIntent pIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	       
			// build notification
			Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder notification  = new NotificationCompat.Builder(this)
		            .setSmallIcon(R.drawable.ic_launcher)
		            .setLargeIcon(icon)
		            .setContentTitle(title)
		            .setContentText(notifyMsg)
		            .setAutoCancel(true)
		            .setSound(defaultSoundUri)
		            .setContentIntent(pIntent);
	
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Post-increment uses the same id already given as the request code above, then
			// advances it for the next message.
			notificationManager.notify(notificationId++, notification.build());
		} catch (Exception e) {
			Log.e("COG", "Exception during parse the GCM message json at: " + e.getMessage());
		}
	}
	
}
