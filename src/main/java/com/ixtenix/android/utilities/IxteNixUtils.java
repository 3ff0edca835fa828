/*
 * Static helpers shared by the app's screens: unit conversion, camera capture and image
 * downsampling, building the order request from the carts held in Splash's static fields, account
 * reset and restart, alert and toast helpers, reminder alarm scheduling, and text and status
 * formatting. Many getters cache a default-preferences value in a Splash field and read the
 * preferences only while that field still holds its "not loaded" value (null, false or 0). Image
 * compression runs compressImage, then decodeSampledBitmap, then saveBitmap. A reset runs
 * resetAndRestart, then clearUserData, then clearAppFiles, then deleteRecursive; resetAndRestart
 * reads the keys it keeps before the wipe and writes them back after it.
 */
package com.ixtenix.android.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixtenix.android.Home;
import com.ixtenix.android.R;
import com.ixtenix.android.RateAlarmScheduler;
import com.ixtenix.android.RateMe;
import com.ixtenix.android.ReminderAlarmPopUp;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.constant.Reminder;
import com.ixtenix.android.constant.SubReminder;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared helper methods.
 */
public class IxteNixUtils 
{
	
	public static List[] listBuckets = new ArrayList[8];
	
	/**
	 * Reassigned to the default SharedPreferences on every savePreference and getPreference call;
	 * the other methods fetch their own instance.
	 */
	public static SharedPreferences preferences;
	
	/**
	* Converts the pixel value to density pixel.
	* 
	* @param pxValue The pixel value
	* @param context The context from which the method was called.
	* @return float The float value of the density pixel.
	*/
	public static float pxToDp(float pxValue, Context context) 
	{
		// densityDpi is the screen's dots per inch, and 160 dpi is the baseline where 1 dp equals
		// 1 px. Example: 300 px on a 480 dpi screen gives 300 * 160 / 480 = 100 dp.
		float metrics = context.getResources().getDisplayMetrics().densityDpi;
	    return pxValue * (160f / metrics);
	}
	
	/**
	 * Returns an image-capture intent that writes the photo to capturedUri, or null after showing
	 * an alert when the device has no camera or external storage is not mounted. Callers must
	 * check for null, and the context must be able to show a dialog.
	 */
	public static Intent createCameraIntent(Context context, Uri capturedUri) 
	{
		Intent retVal = null;
		
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			
			// Only the exact MEDIA_MOUNTED state passes. Removed, shared or read-only storage
			// reports a different state string and leads to the alert.
			String sdState = android.os.Environment.getExternalStorageState();
			if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
				//initialize intent to launch camera
		    	retVal = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT set, the camera app writes the full image to this Uri instead
				// of returning a small thumbnail in the result.
				retVal.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);
			} else {
				showMessage(context, R.string.sd_card_not_mounted);
			}
		} else {
			 showMessage(context, R.string.check_camera);
		}
		
		return retVal;
	}
	
	/**
	 * Saves the bitmap as a PNG file in the IxteNix directory on external storage.
	 * 
	 * @param bitmap The bitmap to save
	 * @return the path of the saved file, or null if writing failed
	 */
	private static String saveBitmap(Bitmap bitmap) 
    {
		String filePath = null;
		
        try{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 100 is ignored. The file size depends only
			// on the pixel size that decodeSampledBitmap already reduced.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			stream.flush();
			stream.close();
			
			// The folder is created on first use. If it cannot be created, the FileOutputStream
			// below throws, and the catch returns null.
			File dir = new File(Environment.getExternalStorageDirectory(),"IxteNix");
	        
	        if(!dir.exists()) 
	        {
	        	dir.mkdirs();
	        }
	         
	        // The name comes from the current time in milliseconds, so each save normally makes a
	        // new file next to the earlier ones.
	        String fileName = "image_" + Calendar.getInstance().getTimeInMillis() + ".png";
	        
	        filePath = dir.getPath() + "/" + fileName;
	        
	        OutputStream outstream=new FileOutputStream(filePath);
	        outstream.write(byteArray);
	        outstream.flush();
	        outstream.close();
		} catch (Exception e) {
			// Any failure, including a missing storage permission, ends with a null path.
			Log.e("COG", "Error writing bitmap");
			filePath = null;
		}
        
        return filePath;
    }
	
	/**
	 * Returns the path of a smaller PNG copy, or the original path when decodeSampledBitmap
	 * returns null (file not found, or image too small to halve). It returns null when the decode
	 * succeeds but the save fails. The original file is never deleted here.
	 */
	public static String compressImage(String filePath) 
	{ 
		String compressedImage = null;
		
        //returns the decoded bitmap
        Bitmap bitmap = decodeSampledBitmap(filePath);
        
        if(bitmap != null) {
        	compressedImage = saveBitmap(bitmap);
        } else {
        	compressedImage = filePath;
        }
        
        return compressedImage;
    }

	/**
	* Returns the time between two dates in years, months or days.
	* 
	* @param fromDate.
	* @param toDate.
	* @return duration of validity
	*/
	
	public static String formatDuration(Calendar fromDate, Calendar toDate) 
	{
	    // The raw differences per field can be negative. Example: fromDate in month 10, day 20 and
	    // toDate in the next year, month 1, day 5 give diffYear 1, diffMonth -9, diffDay -15.
	    int diffYear = toDate.get(Calendar.YEAR) - fromDate.get(Calendar.YEAR);
	    int diffMonth = toDate.get(Calendar.MONTH) - fromDate.get(Calendar.MONTH);
	    int diffDay = toDate.get(Calendar.DAY_OF_MONTH) - fromDate.get(Calendar.DAY_OF_MONTH);
	    
	    // Borrows a year when the month, or the day within the same month, has not yet been
	    // reached. In the example, diffYear becomes 0 and diffMonth becomes 3.
	    if(diffMonth < 0 || (diffMonth == 0 && diffDay < 0)) 
	    {
	        diffYear = diffYear - 1; //we are not yet full year
	        diffMonth = diffMonth + 12;
	    }
	    
	    String formattedDiff = "";
	    
	    // Only one unit is reported: years if at least one whole year passed, otherwise months,
	    // otherwise days. When toDate is before fromDate, diffYear ends negative and the result
	    // reads, for example, "-1 year(s)".
	    if(diffYear == 0) 
	    {
	        //if we are still in the same year: we do not need to calculate the timespan in years.
	        if(diffDay < 0) 
	        {
	            // In the example, diffDay -15 lowers diffMonth from 3 to 2, so the result is "2
	            // month(s)". A same-month case borrowed at the top goes from 12 to 11 months here.
	            diffMonth = diffMonth - 1; //not a full month
	        }
	        
	        // Example: month 4, day 25 to month 5, day 10 of the same year gives diffMonth 1 and
	        // diffDay -15. The month drops to 0, and this branch adds May's 31 days, giving "16
	        // day(s)".
	        if(diffMonth == 0) 
	        {
	            //same month:
	            //we only calculate days (diff in months and in years both 0)
	            if(diffDay < 0) 
	            {
	                //add the length of the start month
	            	int month = fromDate.get(Calendar.MONTH);
	            	
	                if (month == Calendar.JANUARY || month == Calendar.MARCH || month == Calendar.MAY || 
	                		month == Calendar.JULY || month == Calendar.AUGUST || month == Calendar.OCTOBER || 
	                		month == Calendar.DECEMBER ) 
	                {
	                    diffDay += 31;
	                }
	                else if (month == Calendar.APRIL || month == Calendar.JUNE || month == Calendar.SEPTEMBER || 
	                		month == Calendar.NOVEMBER ) 
	                {
	                    diffDay += 30;
	                }
	                else if (month == Calendar.FEBRUARY) 
	                {
	                	int year = fromDate.get(Calendar.YEAR);
	                    // This is the Gregorian leap-year rule, checked on fromDate's year. &&
	                    // binds tighter than ||, so 1900 gives 28 days and 2000 gives 29.
	                    if ((year % 4 == 0) && (year % 100 !=0) || (year % 400 == 0)) 
	                    {
	                        diffDay += 29;
	                    }   else
	                    {
	                        diffDay += 28;
	                    }   
	                }
	            }
	            
	            formattedDiff = diffDay + " day(s)";
	        } else 
	        {
	            //we have several months and maybe some days left, but not a full year: no need to calculate days
	            formattedDiff = diffMonth + " month(s)"; 
	        }
	    } else 
	    {
	        //several years are already gone: we don't care for days left, we only display the number of years
	        formattedDiff = diffYear + " year(s)"; 
	    }
	    
	    return formattedDiff;
	}
	
	/**
	 * Builds the order request from the three carts, the prescription list and the order comment
	 * in Splash. Any exception makes it return null instead of a partial object. All cart kinds
	 * share the one "medicines" array and are told apart by "productType". Only Medicine entries
	 * carry name, price and the other detail fields.
	 */
	public static JSONObject buildOrderJson(String addressRef, String pharmacyId, String promoCode, boolean isUseCredits,
			boolean isOddTimeChecked, String txnAmount, String txnID, String gateWay) 
	{
		
		JSONObject orderJSON = null;
		
		try {
			JSONObject medicineJsonObj = null;
			
			//put all the cart items in respective array list
			List<Medicine> cartList = new ArrayList<Medicine>(Splash.cacheMap.values());
			List<Generic> cartListGeneric = new ArrayList<Generic>(Splash.responseMap.values());
			List<Product> cartListProduct = new ArrayList<Product>(Splash.resultMap.values());
			
			//define json array objects
			JSONArray medicinesJsonArr = new JSONArray();
			
			//cart items for medicine
			for(Medicine medicine : cartList)
			{	
				medicineJsonObj = new JSONObject();
				medicineJsonObj.put("id", medicine.getId());
				medicineJsonObj.put("name", medicine.getName());
				medicineJsonObj.put("medType", medicine.getMedType());
				medicineJsonObj.put("isPresReq", medicine.isPrescriptionRequired());
				medicineJsonObj.put("medQty", medicine.getQuantity());
				medicineJsonObj.put("manufacturer", medicine.getManufacturer());
				medicineJsonObj.put("price", medicine.getPrice());
				medicineJsonObj.put("productType", "Medicine");
				
				medicinesJsonArr.put(medicineJsonObj);
			}
			
			//cart items for generic medicine
			for(Generic genericMedicine : cartListGeneric)
			{	
				medicineJsonObj = new JSONObject();
				medicineJsonObj.put("id", genericMedicine.getId());
				medicineJsonObj.put("medQty", genericMedicine.getMedQty());
				medicineJsonObj.put("productType", "Generic");
				
				medicinesJsonArr.put(medicineJsonObj);
			}

			//cart items for product
			for(Product product : cartListProduct)
			{	
				medicineJsonObj = new JSONObject();
				medicineJsonObj.put("id", product.getId());
				medicineJsonObj.put("medQty", product.getQuantity());
				medicineJsonObj.put("productType", product.getProductType());
				
				medicinesJsonArr.put(medicineJsonObj);
			}
			
			JSONObject deliveryJsonObj = new JSONObject();
			// The delivery type is always "standard"; no argument changes it.
			deliveryJsonObj.put("type", "standard");
			
			//collect old prescriptions and count the new prescription images
			int imageCount = 0;
			JSONArray imagesJsonArr = new JSONArray();
			
			// Splash.items is cast unchecked, so an element that is not a Prescription throws and
			// the method returns null. Uploaded prescriptions are sent by their stored path; new
			// ones only add to imageCount, since their images are not part of this JSON.
			for(Prescription item : (List<Prescription>) Splash.items) {
				
				if(item.isUploaded()) {
					imagesJsonArr.put(item.getPath());
				} else {
					imageCount++;
				}
			}
			
			orderJSON = new JSONObject();
			orderJSON.put("addressRef", addressRef);
			orderJSON.put("pharmacy_id", pharmacyId);
			orderJSON.put("comment", Splash.message);
			orderJSON.put("imageCount", imageCount);
			orderJSON.put("medicines", medicinesJsonArr);
			orderJSON.put("deliveryType", deliveryJsonObj);
			orderJSON.put("oldPrescriptions", imagesJsonArr);
			// org.json removes the key when put is given null, so a null promoCode, amount,
			// transaction id or gateway leaves that key out instead of sending a JSON null.
			orderJSON.put("promoCode", promoCode);
			orderJSON.put("useCredits", isUseCredits);
			orderJSON.put("oddTimeChecked", isOddTimeChecked);
			orderJSON.put("Amount", txnAmount);
			orderJSON.put("TxnId", txnID);
			orderJSON.put("GateWay", gateWay);
		} catch (Exception e) {
			Log.e("COG", "Exception during create json object to push an order at: " + e.getMessage());
			orderJSON = null;
		}
		
		return orderJSON;
	}
	
	/**
	 * Clears what belongs to a single order (carts, counters, prescriptions, comment) and keeps
	 * the user session and preferences. A null comment stays null.
	 */
	public static void clearOrderState()
    {
    	//reset counters and cart
    	resetCounters();
    	
    	//clear the prescription list
    	if(Splash.items != null) 
    	{
    		Splash.items.clear();
    	}
    	
    	//reset the order comment
    	if(Splash.message != null) 
    	{
    		Splash.message = "";
    	}
    }

	/**
	 * Wipes preferences, in-memory state and app files, keeps the keys listed below, then restarts
	 * at Home. An Activity context is finished at the end.
	 */
	public static void resetAndRestart(Context context) 
	{
		// Every kept value must be read before clearUserData clears the preferences and deletes
		// the app files; reading afterwards would only give the defaults.
		SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
		
		int constVersion = defaultPref.getInt("CONSTANT_VERSION", 0);
		int chatVer = defaultPref.getInt("CHATVER", 0);
		String chatJSON = defaultPref.getString("CHATJSON", "");
		String dietPack = defaultPref.getString("DIET_PACK", "[]");
		String cityList = defaultPref.getString("CITY_LIST", "[]");
		String cityListGeneric = defaultPref.getString("CITY_LIST_GENERIC", "[]");
		String homeNoteMed = defaultPref.getString("HOME_NOTE_MEDICINE", context.getString(R.string.home_note_medicine));
		String homeNoteGen = defaultPref.getString("HOME_NOTE_GENERIC", "");
		String homeNoteMedIcon = defaultPref.getString("HOME_NOTE_MEDICINE_ICON", "");
		String homeNoteGenIcon = defaultPref.getString("HOME_NOTE_GENERIC_ICON", "");
		// These three go through the Splash caches, which clearUserData does not reset, so values
		// already in memory are kept even if they were never saved.
		String selectedCity = getSelectedCity(context);
		float freeDeliveryAmt = getFreeDeliveryAmount(context);
		float deliveryCharges = getDeliveryCharges(context);
    	
		clearUserData(context);

		//restore the preserved preferences
		SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		prefEdit.putInt("CONSTANT_VERSION", constVersion);
		prefEdit.putInt("CHATVER", chatVer);
		prefEdit.putString("CHATJSON", chatJSON);
		prefEdit.putString("DIET_PACK", dietPack);
		prefEdit.putString("CITY_LIST", cityList);
		prefEdit.putString("CITY_LIST_GENERIC", cityListGeneric);
		prefEdit.putString("HOME_NOTE_MEDICINE", homeNoteMed);
		prefEdit.putString("HOME_NOTE_GENERIC", homeNoteGen);
		prefEdit.putString("HOME_NOTE_MEDICINE_ICON", homeNoteMedIcon);
		prefEdit.putString("HOME_NOTE_GENERIC_ICON", homeNoteGenIcon);
		// A null city passed to putString removes the key, so a user who never chose a city still
		// has none after the restart.
		prefEdit.putString("SELECTED_CITY", selectedCity);
		prefEdit.putFloat("FREE_DEL_AMT", freeDeliveryAmt);
		prefEdit.putFloat("DEL_CHARGES", deliveryCharges);
		// commit writes synchronously, so the kept values are stored before Home starts and reads
		// them.
		prefEdit.commit();

		RateAlarmScheduler scheduler = new RateAlarmScheduler();
		scheduler.cancelRateAlarm(context);
		
		//logout from fb if login was with fb
		if(!IxteNixUtils.isLoginWithMobile(context)) {
			LoginManager.getInstance().logOut();
		}

		Intent launchActivity = new Intent(context, Home.class);
		// NEW_TASK together with CLEAR_TASK removes every screen of the old task, so no screen
		// holding old session state stays behind. NEW_TASK also allows starting from a
		// non-Activity context.
		launchActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		launchActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		context.startActivity(launchActivity);

		// Only an Activity can be finished; with another context type, the old task is closed by
		// CLEAR_TASK alone.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
	
	/**
	 * Dismisses a loading dialog. When the activity that showed it is gone, for example after a
	 * rotation, its window is gone too and there is nothing left to dismiss.
	 */
	public static void dismissDialog(Dialog dialog)
	{
		try
		{
			// The dialog must not be null; only IllegalArgumentException is caught here.
			dialog.dismiss();
		}
		catch (IllegalArgumentException e)
		{
			Log.e("COG", "Could not dismiss the dialog of a closed screen at: " + e.toString());
		}
	}
	
	/**
	 * Shows a one-button alert for a string resource. This overload uses DismissDialogListener,
	 * while the String overload uses CloseDialogListener.
	 */
	public static void showMessage(Context context, int resId) 
	{
		new AlertDialog.Builder(context).setMessage(resId).setPositiveButton(R.string.ok, new DismissDialogListener()).show();
	}
	
	/**
	 * Sets one alarm per sub-reminder, only if the end date at the sub-reminder's time is later
	 * than currentDateTime. The alarm time is the start date at that hour and minute, moved to today
	 * or tomorrow when it has already passed.
	 */
	public static void scheduleReminderAlarm(Context context, AlarmManager am, Reminder reminder, SubReminder subReminder, Calendar currentDateTime, SimpleDateFormat dateFormat, SimpleDateFormat timeFormat)
	{
		try
		{
			Calendar startCal = Calendar.getInstance();
			Calendar startTimeCal = Calendar.getInstance();
			// Only the hour and minute of the parsed time are used; its date part is ignored.
			startTimeCal.setTime(timeFormat.parse(subReminder.getTime()));
						
			// Despite its name, startCal holds the reminder's end date at the sub-reminder's time
			// and serves only as the cutoff for scheduling.
			startCal.setTime(dateFormat.parse(reminder.getEndDate()));
			startCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY));
			startCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));
			
			//if end date and time is after the current date and time, schedule alarm
			if(startCal.getTimeInMillis() > currentDateTime.getTimeInMillis())
			{
				Calendar recurrentCal = Calendar.getInstance();
				recurrentCal.setTime(dateFormat.parse(reminder.getStartDate()));
				recurrentCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY));
				recurrentCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));
				
				//if start date is less than the current date. set current date
				if(recurrentCal.getTimeInMillis() < currentDateTime.getTimeInMillis())
				{
					// Setting year, month and date keeps the hour and minute set above, so this
					// gives today at the reminder time.
					recurrentCal.set(currentDateTime.get(Calendar.YEAR), currentDateTime.get(Calendar.MONTH), currentDateTime.get(Calendar.DATE));
					
					//if still end date is less than current date, next day
					if(recurrentCal.getTimeInMillis() < currentDateTime.getTimeInMillis())
					{
						// Calendar is lenient by default, so adding one day past the month's end
						// rolls over. Example: the 31st plus one becomes the 1st of the next
						// month.
						recurrentCal.set(Calendar.DATE, recurrentCal.get(Calendar.DATE) + 1);
					} 
				}
				
				Intent intent = new Intent(context, ReminderAlarmPopUp.class);
				intent.putExtra("REMINDER_ID", reminder.getId());
				intent.putExtra("SUB_REMINDER_ID", subReminder.getId());
				//use sub reminder id as request code
				PendingIntent pendingIntent = PendingIntent.getActivity(context, subReminder.getId() + 1000, intent, 0);
				
				// This is a one-shot alarm that wakes the device. Each later occurrence needs
				// another call to this method.
				am.set(AlarmManager.RTC_WAKEUP, recurrentCal.getTimeInMillis(), pendingIntent);
			}
		} catch (Exception e) 
		{
				// A date or time that fails to parse with the given formats ends here, and no
				// alarm is set.
				Log.e("COG", "Exception during scheduling reminder alarm at: " + e.getMessage());
		}
	}
	
	/**
	 * Shows the progress bar, then starts Picasso's asynchronous load. The bar is passed to
	 * ImageLoadCallback, which receives Picasso's success or error callback.
	 */
	public static void loadImage(Context context, ImageView feedIcon, String imageUrl, final ProgressBar progressBar)
	{
		progressBar.setVisibility(View.VISIBLE);
		
		Picasso.with(context).load(imageUrl).into(feedIcon, new ImageLoadCallback(progressBar, context));
	}
	
	public static void showMessage(Context context, String errMsg) 
	{
		new AlertDialog.Builder(context).setMessage(errMsg).setPositiveButton(R.string.ok, new CloseDialogListener()).show();
	}
	
	/**
	 * apply writes to disk in the background but updates the in-memory values at once, so a
	 * getPreference straight after sees the new value. Any exception is swallowed without a log.
	 */
	public static void savePreference(Context context, String name, String value)
	{
		try 
		{
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(name,value);
			
			editor.apply();
		} catch (Exception e) 
		{
			
		}
	}
	
	/**
	 * Status names match without regard to case. A status with no branch, such as the TRANSIT that
	 * mapOrderStatus can return, leaves the view's current color and icon unchanged, which matters
	 * for recycled list rows. A null status throws.
	 */
	public static void setOrderStatusStyle(String status, TextView orderStatus, boolean isDrawableReqd, Context context)
	{
		if(status.equalsIgnoreCase("RETURNED"))
		{
			orderStatus.setTextColor(context.getResources().getColor(R.color.red));
			
			// The drawable argument positions are left, top, right, bottom, so the icon goes above
			// the text.
			if(isDrawableReqd)
				orderStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_order_return, 0, 0);
    		
    	} else if (status.equalsIgnoreCase("CANCELLED"))
    	{
    		orderStatus.setTextColor(context.getResources().getColor(R.color.red));
    		
    		if(isDrawableReqd)
    			orderStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_order_failed, 0, 0);
    		
    	} else if (status.equalsIgnoreCase("PENDING"))
    	{
    		orderStatus.setTextColor(context.getResources().getColor(R.color.orange));
    		
    		if(isDrawableReqd)
    			orderStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_order_pending, 0, 0);
    		
    	} else if (status.equalsIgnoreCase("DELIVERED"))
    	{
    		orderStatus.setTextColor(context.getResources().getColor(R.color.success_green));
    		
    		if(isDrawableReqd)
    			orderStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_order_success, 0, 0);
    		
    	} else if (status.equalsIgnoreCase("FAILED"))
    	{
    		orderStatus.setTextColor(context.getResources().getColor(R.color.red));
    		
    		if(isDrawableReqd)
    			orderStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_order_failed, 0, 0);
    		
    	} else if (status.equalsIgnoreCase("SUCCESS"))
    	{
    		orderStatus.setTextColor(context.getResources().getColor(R.color.success_green));
    		
    		if(isDrawableReqd)
    			orderStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_order_success, 0, 0);
    	}
	}
	
	//check whether Google Play services are available, showing the resolution dialog if possible
	public static boolean checkPlayServices(Activity activity) 
	{
       	// Returns false only when the resolution dialog was shown. The toast path keeps the
       	// initial true, and so does success.
       	boolean retVal = true;
       	
	    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
	    int result = googleAPI.isGooglePlayServicesAvailable(activity);
	    
	    if (result != ConnectionResult.SUCCESS)
	    {
	        if (googleAPI.isUserResolvableError(result))
	        {
	            // The third argument is the request code that comes back to the activity's
	            // onActivityResult after the user acts on the dialog.
	            googleAPI.getErrorDialog(activity, result, 9000).show();
	            retVal = false;
	        }  else
	        {
	            Toast.makeText(activity, activity.getString(R.string.google_play_services_not_supported), Toast.LENGTH_LONG).show();
	        }
	    }
	    
	    return retVal;
	}
	
	/**
	 * Deletes children first because File.delete removes only empty directories. Returns false and
	 * stops at the first child that cannot be deleted, leaving the rest in place.
	 */
	private static boolean deleteRecursive(File fileOrDirectory) 
	{
		boolean retVal = false;
		
	    if (fileOrDirectory != null && fileOrDirectory.isDirectory())
	    {
	        String[] children = fileOrDirectory.list();
	        for (int i = 0; i < children.length; i++)
	        {
	        	if(!deleteRecursive(new File(fileOrDirectory, children[i]))) {
	        		return retVal;
	        	}
	        }
	    }
	    
	    retVal = fileOrDirectory.delete();
	    
	    return retVal;
	}
	
	/**
	 * Reads the preference only while the cached field is null. Once a value is cached, including
	 * the "" that clearUserData sets, it is returned without reading the preferences. getUserName,
	 * getMobile and getEmail follow the same rule.
	 */
	public static String getReferralCode(Context context)
	{
		if(Splash.referralCode == null) 
		{
			Splash.referralCode = PreferenceManager.getDefaultSharedPreferences(context).getString("REFERRALCODE", "");
		}
		
		return Splash.referralCode;
	}
	
	/**
	 * Only counts above 1 take the plural string, so 0 and 1 both use the singular. The number and
	 * the string are joined directly. Example: 3 gives "3" followed by the plural resource text.
	 */
	public static String formatItemCount(Context context, int itemCount) 
	{
		String retVal;
		
		if(itemCount > 1) 
		{
			retVal = itemCount + context.getString(R.string.items);
		} else 
		{
			retVal = itemCount + context.getString(R.string.item);
		}
		
		return retVal;
	}
	
	/**
	 * Maps order status codes, without regard to case, to the upper-case names that
	 * setOrderStatusStyle checks. Unknown codes such as "S09" are returned unchanged, and a null
	 * status throws.
	 */
	public static String mapOrderStatus(String status)
	{
		String retVal = status;
		
		//map the order status codes to display statuses
		if(status.equalsIgnoreCase("S01") || status.equalsIgnoreCase("S02") || status.equalsIgnoreCase("S03") || 
				status.equalsIgnoreCase("S04") || status.equalsIgnoreCase("S05") || status.equalsIgnoreCase("S06"))
		{
			retVal = "PENDING";
			
		} else if(status.equalsIgnoreCase("S07"))
		{
			retVal = "TRANSIT";
			
		} else if(status.equalsIgnoreCase("S08"))
		{
			retVal = "SUCCESS";
			
		} else if(status.equalsIgnoreCase("S15"))
		{
			retVal = "CANCELLED";
			
		} else if(status.equalsIgnoreCase("R01") || status.equalsIgnoreCase("R02") || status.equalsIgnoreCase("R03") || 
				status.equalsIgnoreCase("R04"))
		{
			retVal = "RETURNED";
		}
		
		return retVal;
	}
	
	/**
	 * Clears the money and retry counters and the three carts that buildOrderJson reads. Maps that
	 * are still null are left null.
	 */
	public static void resetCounters()
	{
		Splash.retryCount = 0;
		Splash.orderTotal = 0;
		
		if(Splash.cacheMap != null)
		{
			Splash.cacheMap.clear();
		}
		
		if(Splash.responseMap != null)
		{
			Splash.responseMap.clear();
		}
		
		if(Splash.resultMap != null)
		{
			Splash.resultMap.clear();
		}
	}
	
	/**
	 * Both "medOrders" and "dOrders" must be present; a missing key or bad JSON is only logged,
	 * and no screen opens. Unrated medicine orders take precedence and carry the diet orders
	 * along. Diet alone sets ORDER_TYPE "Diet". When both lists are empty, nothing starts.
	 */
	public static void openRateMeScreen(Context context, String response)
	{
		try 
		{
			boolean isUnratedReqd = false;
			JSONObject jsonObject = new JSONObject(response);
			JSONArray unratedMedJSON = jsonObject.getJSONArray("medOrders");
			JSONArray unratedDietJSON = jsonObject.getJSONArray("dOrders");
			
			Intent intent = new Intent(context, RateMe.class);
			// NEW_TASK lets this start from a non-Activity context, such as a service or receiver.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			if(unratedMedJSON.length() > 0) 
			{
				intent.putExtra("ORDER_TYPE", "Medicine");
				intent.putExtra("UN_RATED_MEDICINE", unratedMedJSON.toString());
				isUnratedReqd = true;
				
				if(unratedDietJSON.length() > 0)
				{
					intent.putExtra("UN_RATED_DIET", unratedDietJSON.toString());
				}
				
			} else if (unratedDietJSON.length() > 0) 
			{
				intent.putExtra("ORDER_TYPE", "Diet");
				intent.putExtra("UN_RATED_DIET", unratedDietJSON.toString());
				isUnratedReqd = true;
			}
			
			if(isUnratedReqd)
			{
				context.startActivity(intent);
			}
			
		} catch (Exception e) 
		{
			Log.e("COG", "Exception during parse json after fetch un-rated orders at: " + e.toString());
		}
	}
	
	@SuppressLint("DefaultLocale") public static String capitalizeWords(String str)
	{
		// Null and "" are returned as given.
		String retStr = str;
		
		if(str != null && !str.equals("")) 
		{
			// Splits on runs of spaces. Example: "  PARACETAMOL tablet " becomes "Paracetamol
			// Tablet".
			String[] words = str.trim().toLowerCase().split(" +");
			StringBuffer strBuf = new StringBuffer();
			for(String word : words)
			{
				strBuf.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(" ");
			}
			
			retStr = strBuf.toString().trim();
		}
		
		return retStr;
	}
	
	public static void handleErrorCode(Context context, String errCode)
	{
		// The error code is used as a string resource name in the app's package. Example: "E103"
		// looks up R.string.E103.
		int resId = context.getResources().getIdentifier(errCode, "string", context.getPackageName());
		
		if(errCode.equals("E108"))
		{
			// E108 only shows the update dialog, with no toast.
			showUpdateAppDialog(context);
			
		} else 
		{
			Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
			
			// E103 and E105 show their message and then wipe the session through resetAndRestart.
			if(errCode.equals("E103") || errCode.equals("E105")) 
			{
				IxteNixUtils.resetAndRestart(context);
			}
		}
	}
	
	/**
	 * Only a cached true is kept. While the cache is false, the preference is read on every call,
	 * so a later true is picked up. Once true, it stays true until clearUserData sets it back to
	 * false.
	 */
	public static boolean hasFreeDiet(Context context) 
	{
		if(!Splash.freeDietExists) 
		{
			Splash.freeDietExists = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FREE_DIET_EXISTS", false);
		}
		
		return Splash.freeDietExists;
	}
	
	/**
	 * The device id, or null when the system refuses it (phone-state permission not granted, or a
	 * system that keeps it from ordinary apps).
	 */
	public static String getDeviceId(Context context)
	{
		try
		{
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		catch (SecurityException e)
		{
			Log.e("COG", "Device id unavailable at: " + e.getMessage());
			return null;
		}
	}
	
	public static String getUserName(Context context)
	{
		if(Splash.name == null) 
		{
			Splash.name = PreferenceManager.getDefaultSharedPreferences(context).getString("NAME", "Unknown");
		}
		
		return Splash.name;
	}
	
	/**
	 * Returns "" for a missing key and for any exception, such as a key that holds a non-string
	 * value.
	 */
	public static String getPreference(Context context,String key)
	{
		String value = "";
		
		try
		{
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			value = preferences.getString(key,"");
			
		}catch(Exception e) {}
		
		return value;
	}
	
	/**
	 * Only the exact tags without attributes are matched, so a tag like "<ul class=x>" passes
	 * through unchanged. A null input throws.
	 */
	public static String convertListToHtml(String htmlCode)
	{
		// "<li>" becomes a bullet entity and each "</li>" or newline a <br>. Example:
		// "<ul><li>A</li></ul>" becomes "&#8226; A<br>".
		return htmlCode.replace("<ul>", "").replace("</ul>","").replace("</li>", "<br>").
				replace("\t", "").replace("\n", "<br>").replace("<li>", "&#8226; ");
	}
	
	public static String getMobile(Context context)
	{
		if(Splash.mobile == null) 
		{
			Splash.mobile = PreferenceManager.getDefaultSharedPreferences(context).getString("MOBILE", "");
		}
		
		return Splash.mobile;
	}
	
	/**
	 * Lower-cases with the default locale. The first substring that matches wins, so order
	 * matters: "final form" is tested before "form", and "form" before "orm". Examples: "film
	 * coated tablet" gives "Tablet", "final form" gives "Final Form", and unmatched text gives
	 * "Kit". A null form throws.
	 */
	@SuppressLint("DefaultLocale") public static String getFormCategory(String medForm)
	{
		medForm = medForm.toLowerCase();
		
		String category = null;
		
		if(medForm.contains("soap"))
		{
			category = capitalizeWords("soap");
			
		} else if(medForm.contains("lotion"))
		{
			category = capitalizeWords("lotion");
			
		} else if(medForm.contains("gel"))
		{
			category = capitalizeWords("gel");
			
		} else if(medForm.contains("capsule"))
		{
			category = capitalizeWords("capsule");
			
		} else if(medForm.contains("kit"))
		{
			category = capitalizeWords("kit");
			
		}else if(medForm.contains("powder"))
		{
			category = capitalizeWords("powder");
			
		}else if(medForm.contains("ointment"))
		{
			category = capitalizeWords("ointment");
			
		} else if(medForm.contains("bandage"))
		{
			category = capitalizeWords("bandage");
		
		} else if(medForm.contains("syrup"))
		{
			category = capitalizeWords("syrup");
		
		} else if(medForm.contains("tablet"))
		{
			category = capitalizeWords("tablet");
		
		} else if(medForm.contains("injection"))
		{
			category = capitalizeWords("injection");
		
		} else if(medForm.contains("drop"))
		{
			category = capitalizeWords("drop");
		
		} else if(medForm.contains("ampoule"))
		{
			category = capitalizeWords("ampoule");
		
		} else if(medForm.contains("bottle"))
		{
			category = capitalizeWords("bottle");
		
		} else if(medForm.contains("box"))
		{
			category = capitalizeWords("box");
		
		} else if(medForm.contains("brush"))
		{
			category = capitalizeWords("brush");
		
		} else if(medForm.contains("cartridge"))
		{
			category = capitalizeWords("cartridge");
		
		} else if(medForm.contains("final form"))
		{
			category = capitalizeWords("final form");
		
		} else if(medForm.contains("foam"))
		{
			category = capitalizeWords("foam");
		
		} else if(medForm.contains("form"))
		{
			category = capitalizeWords("form");
		
		} else if(medForm.contains("inhaler"))
		{
			category = capitalizeWords("inhaler");
		
		} else if(medForm.contains("jar"))
		{
			category = capitalizeWords("jar");
		
		} else if(medForm.contains("needle"))
		{
			category = capitalizeWords("needle");
		
		} else if(medForm.contains("orm"))
		{
			category = capitalizeWords("orm");
		
		} else if(medForm.contains("packet"))
		{
			category = capitalizeWords("packet");
		
		} else if(medForm.contains("sachet"))
		{
			category = capitalizeWords("sachet");
		
		} else if(medForm.contains("spray"))
		{
			category = capitalizeWords("spray");
		
		} else if(medForm.contains("strip"))
		{
			category = capitalizeWords("strip");
		
		} else if(medForm.contains("syringe"))
		{
			category = capitalizeWords("syringe");
		
		} else if(medForm.contains("tin"))
		{
			category = capitalizeWords("tin");
		
		} else if(medForm.contains("tube"))
		{
			category = capitalizeWords("tube");
		
		} else if(medForm.contains("vial"))
		{
			category = capitalizeWords("vial");
		
		} else if(medForm.contains("custom"))
		{
			category = capitalizeWords("custom");
		
		} else 
		{
			category = capitalizeWords("kit");
		}
		
		return category;
	}
	
	/**
	 * Matching is case-sensitive, since this method does not lower-case its input. "Tablet"
	 * therefore falls through to the kit icon, and callers should pass lower-case text. As above,
	 * the first match wins. Examples: "syrup" gives the bottle icon, and "ampoule" the capsule
	 * icon.
	 */
	public static int getMedicineIconRes(String medForm)
	{
		int iconRes;
		
		if(medForm.contains("bandage")) 
		{
			iconRes = R.drawable.med_bandage;
			
		} else if(medForm.contains("bottle") || medForm.contains("emulsion") || medForm.contains("infusion") || 
				medForm.contains("linctus") || medForm.contains("mouth wash") || medForm.contains("solution") || 
					medForm.contains("suspension") || medForm.contains("syrup")) 
		{
			iconRes = R.drawable.med_bottle;
			
		} else if(medForm.contains("ampoule") || medForm.contains("capsule")) 
		{
			iconRes = R.drawable.med_capsule;
			
		} else if(medForm.contains("diaper")) 
		{
			iconRes = R.drawable.med_diaper;
			
		} else if(medForm.contains("drop")) 
		{
			iconRes = R.drawable.med_drop;
			
		} else if(medForm.contains("needle") || medForm.contains("syringe") || medForm.contains("injection")) 
		{
			iconRes = R.drawable.med_injection;
			
		} else if(medForm.contains("gel") || medForm.contains("lotion")) 
		{
			iconRes = R.drawable.med_lotion;
			
		} else if(medForm.contains("napkin")) 
		{
			iconRes = R.drawable.med_napkin;
			
		} else if(medForm.contains("cartridge") || medForm.contains("cotton") || medForm.contains("respule")) 
		{
			iconRes = R.drawable.med_packet;
			
		} else if(medForm.contains("powder")) 
		{
			iconRes = R.drawable.med_powder;
			
		} else if(medForm.contains("granule") || medForm.contains("sachet")) 
		{
			iconRes = R.drawable.med_sachet;
			
		} else if(medForm.contains("soap")) 
		{
			iconRes = R.drawable.med_soap;
			
		} else if(medForm.contains("spray")) 
		{
			iconRes = R.drawable.med_spray;
			
		} else if(medForm.contains("tablet")) 
		{
			iconRes = R.drawable.med_tablet;
			
		} else if(medForm.contains("cream") || medForm.contains("ointment") || medForm.contains("tube")) 
		{
			iconRes = R.drawable.med_tube;
			
		} else
		{
			iconRes = R.drawable.med_kit;
		}
		
		return iconRes;
	}
	
	public static String getEmail(Context context)
	{
		if(Splash.email == null) 
		{
			Splash.email = PreferenceManager.getDefaultSharedPreferences(context).getString("EMAIL", "");
		}
		
		return Splash.email;
	}
	
	/**
	 * The city is cached in Splash.pendingQuery. Its default is null, so without a stored city
	 * every call reads the preferences again and returns null.
	 */
	public static String getSelectedCity(Context context)
	{
		if(Splash.pendingQuery == null) 
		{
			Splash.pendingQuery = PreferenceManager.getDefaultSharedPreferences(context).getString("SELECTED_CITY", null);
		}
		
		return Splash.pendingQuery;
	}
	
	public static final boolean isValidEmail(String email) 
	{
	    Pattern EMAIL_ADDRESS_PATTERN;
	    EMAIL_ADDRESS_PATTERN = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
	    
	    return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}
	
	public static float getFreeDeliveryAmount(Context context)
	{
		// 0 means both "not loaded" and a real amount of zero, so a stored zero is read again on
		// every call. getDeliveryCharges works the same way.
		if(Splash.freeDeliveryAmount == 0) 
		{
			Splash.freeDeliveryAmount = PreferenceManager.getDefaultSharedPreferences(context).getFloat("FREE_DEL_AMT", 0);
		}
		
		return Splash.freeDeliveryAmount;
	}
	
	private static Bitmap decodeSampledBitmap(String fileObj)
    {
		Bitmap resultBmp = null;
		
    	try
    	{
	    	// First decode with inJustDecodeBounds=true to check dimensions
	    	final BitmapFactory.Options options = new BitmapFactory.Options();
	        // The first pass reads only the width and height into options and allocates no pixels.
	        options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(fileObj), null, options);
	    	int reqWidth = 250, reqHeight = 250;
	    	
		    // Calculate inSampleSize

	    	int imageHeight = options.outHeight;
	    	int imageWidth = options.outWidth;
	    	int inSampleSize = 1;
	    	
	    	// Doubles the sample size while both halved sizes stay at least 250. Example:
	    	// 3000x2000 goes to 1500x1000, then 750x500, then 375x250, giving a factor of 8. An
	    	// image under 500 on either side keeps 1.
	    	while ((imageWidth/2)>=reqWidth && (imageHeight/2)>=reqHeight) 
	    	{
	    		imageWidth /= 2;
	    		imageHeight /=2;
	    		inSampleSize *= 2;
	    	}
	
	    	// With a factor of 1, no second decode happens, and null is returned so compressImage
	    	// keeps the original path. A file that is not an image reports negative sizes and also
	    	// ends here.
	    	if(inSampleSize != 1) 
	    	{
	    		options.inSampleSize = inSampleSize;
		    	// Decode bitmap with inSampleSize set
		    	options.inJustDecodeBounds = false;
		    	
		    	// The second pass decodes the pixels at 1/inSampleSize of each side.
		    	resultBmp = BitmapFactory.decodeStream(new FileInputStream(fileObj), null, options);
	    	}
	    	    	
    	} catch (FileNotFoundException e) 
    	{
    		
    	}
    	
		return resultBmp;
    }
	
	public static float getDeliveryCharges(Context context)
	{
		if(Splash.deliveryCharges == 0) 
		{
			Splash.deliveryCharges = PreferenceManager.getDefaultSharedPreferences(context).getFloat("DEL_CHARGES", 0);
		}
		
		return Splash.deliveryCharges;
	}
	
	/**
	 * A session needs both user and customer reference to be non-empty. When the cache lacks
	 * either one, both fields are reloaded from the preferences and overwritten, possibly with
	 * null, before the check is repeated.
	 */
	public static boolean hasUserSession(Context context)
	{
		boolean doesUserSessionExists = true;
		
		if(Splash.customerRef == null || Splash.customerRef.length() == 0 || Splash.user == null || Splash.user.length() == 0)
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			Splash.user = pref.getString("USER", null);
			Splash.customerRef = pref.getString("CUSTMR_REF", null);
			
			if(Splash.customerRef == null || Splash.customerRef.length() == 0 || Splash.user == null || Splash.user.length() == 0)
			{
				doesUserSessionExists = false;
			}
		}
		
		return doesUserSessionExists;
	}
	
	/**
	 * Not cached; read from the preferences on every call, with false when the key is absent.
	 */
	public static boolean isLoginWithMobile(Context context) 
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_LOGIN_WITH_MOBILE", false);
	}
	
	private static void showUpdateAppDialog(Context context) 
	{
		// setCancelable(false) blocks the back key and outside taps, so the only way out of the
		// dialog is the update button.
		new AlertDialog.Builder(context).setTitle(R.string.update_app).setMessage(R.string.E108).setCancelable(false).
			setPositiveButton(R.string.update, new UpdateAppListener(context)).show();
	}
	

	private static void clearUserData(Context context) 
	{
		// Editor.clear() always runs before the puts in the same editor, whatever order they were
		// called in, so the drawer flag written next survives the commit.
		SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		prefEdit.clear();
		
		//keep the navigation drawer learned flag after clearing
		prefEdit.putBoolean("navigation_drawer_learned", true);
		prefEdit.commit();
		
		//reset in-memory user details
		Splash.user = null;
		Splash.customerRef = null;
		Splash.freeDietExists = false;
		Splash.retryCount = 0;
		// The city and delivery amount caches are left alone here, so they keep their values;
		// resetAndRestart also writes them back to the preferences.
		Splash.orderTotal = 0;
		
		//reset all global variables
		if(Splash.source != null) 
		{
			// Only non-null strings are set to "". A null field stays null and is loaded from the
			// cleared preferences on its next read, while a "" field is returned as is.
			Splash.source = "";
		}
		
		if(Splash.name != null) 
		{
			Splash.name = "";
		}
		
		if(Splash.mobile != null) 
		{
			Splash.mobile = "";
		}
		
		if(Splash.email != null) 
		{
			Splash.email = "";
		}
		
		if(Splash.referralCode != null) 
		{
			Splash.referralCode = "";
		}
		
		if(Splash.message != null) 
		{
			Splash.message = "";
		}
		
		//reset all the in-memory lists for orders
		if(Splash.items != null) 
		{
			Splash.items.clear();
		}
		
		if(Splash.cacheMap != null) 
		{
			Splash.cacheMap.clear();
		}
		
		if(Splash.responseMap != null) 
		{
			Splash.responseMap.clear();
		}
		
		if(Splash.resultMap != null) 
		{
			Splash.resultMap.clear();
		}
		
		//delete app files
		clearAppFiles(context);
	}
	
	/**
	 * The parent of the cache directory is the app's private data directory. Every entry in it
	 * except "lib" and "databases" is deleted, for example cache and shared_prefs, so database
	 * contents survive a reset. Deletion failures are ignored.
	 */
	private static void clearAppFiles(Context context)
	{
		File cacheDir = context.getCacheDir();
		File appData = new File(cacheDir.getParent());
		
		if (appData.exists()) 
	    {
	        for (String s : appData.list() )
	        {
	            if (!s.equals("lib") && !s.equals("databases")) 
	            {
	            	deleteRecursive(new File(appData, s));
	            }
	        }
	    }
	}
}
