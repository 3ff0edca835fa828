/*
 * Routes a tap on a notification to a screen chosen by exact match of its type string. GCM100
 * opens the app's store listing, and GCM102, GCM103 and GCM105 need a user session, sending the
 * user to sign-in otherwise. GCM103 and GCM105 open Home with a TARGET extra, and GCM111 to GCM120
 * each open the product screen with a fixed product type. Any other type, including codes between
 * these such as GCM104 or GCM106, just finishes the hosting activity.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixtenix.android.BuyMedicineRefill;
import com.ixtenix.android.BuyMedicineSearchSubItemList;
import com.ixtenix.android.DietHome;
import com.ixtenix.android.GenericSearchList;
import com.ixtenix.android.Home;
import com.ixtenix.android.MyPrescription;
import com.ixtenix.android.ProductHome;
import com.ixtenix.android.SearchList;
import com.ixtenix.android.constant.Notification;
import com.ixtenix.android.utilities.IxteNixUtils;

class NotificationClickListener implements View.OnClickListener{

    final NotificationAdapter adapter;
    final Notification notification;

    NotificationClickListener(NotificationAdapter adapter, Notification notification){
        this.adapter = adapter;
        this.notification = notification;
    }

    @Override
    public void onClick(View view){
        // Matching uses equals, so it is case-sensitive, and getType() is called again for each
        // branch tried.
        if(notification.getType().equals("GCM100")){
            // Opened with ACTION_VIEW, so any app able to view the link may handle it.
            Intent inviteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixtenix.android"));
            inviteIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(inviteIntent);
        }else if(notification.getType().equals("GCM101")) {
            Intent intent = new Intent(adapter.activity, BuyMedicineSearchSubItemList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM102")) {
            // The session is checked at tap time, so a user who signed in after the list was shown
            // goes straight through.
            if(IxteNixUtils.hasUserSession(adapter.activity)){
                Intent intent = new Intent(adapter.activity, BuyMedicineRefill.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                adapter.activity.startActivity(intent);
            }else{
                adapter.openSignIn();
            }
        }else if(notification.getType().equals("GCM103")) {
            if(IxteNixUtils.hasUserSession(adapter.activity)){
                Intent intent = new Intent(adapter.activity, Home.class);
                // TARGET tells Home which section to show: MY_ORDERS here, INVITE_EARN for GCM105.
                intent.putExtra("TARGET", "MY_ORDERS");
                // Clear-task is set for the two Home targets only; every other branch starts its
                // screen on top of the current one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                adapter.activity.startActivity(intent);
            }else{
                adapter.openSignIn();
            }
        }else if(notification.getType().equals("GCM105")) {
            if(IxteNixUtils.hasUserSession(adapter.activity)){
                Intent intent = new Intent(adapter.activity, Home.class);
                intent.putExtra("TARGET", "INVITE_EARN");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                adapter.activity.startActivity(intent);
            }else{
                adapter.openSignIn();
            }
        }else if(notification.getType().equals("GCM107")) {
            // GCM107, GCM108, GCM109 and GCM110 open their screens with no extras and need no
            // session.
            Intent intent = new Intent(adapter.activity, DietHome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM108")) {
            Intent intent = new Intent(adapter.activity, MyPrescription.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM109")) {
            Intent intent = new Intent(adapter.activity, GenericSearchList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM110")) {
            Intent intent = new Intent(adapter.activity, SearchList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM111")) {
            Intent intent = new Intent(adapter.activity, ProductHome.class);
            // The product type string is passed as-is and SUB_CATEGORY is empty for every product
            // branch from GCM111 to GCM120, so only PRODUCT_TYPE differs.
            intent.putExtra("PRODUCT_TYPE", "BabyCareProducts");
            intent.putExtra("SUB_CATEGORY", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM112")) {
            Intent intent = new Intent(adapter.activity, ProductHome.class);
            intent.putExtra("PRODUCT_TYPE", "WomenCareProducts");
            intent.putExtra("SUB_CATEGORY", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM113")) {
            Intent intent = new Intent(adapter.activity, ProductHome.class);
            intent.putExtra("PRODUCT_TYPE", "SexualProducts");
            intent.putExtra("SUB_CATEGORY", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM114")) {
            Intent intent = new Intent(adapter.activity, ProductHome.class);
            intent.putExtra("PRODUCT_TYPE", "AyurvedProducts");
            intent.putExtra("SUB_CATEGORY", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM115")) {
            Intent intent = new Intent(adapter.activity, ProductHome.class);
            intent.putExtra("PRODUCT_TYPE", "OtcProducts");
            intent.putExtra("SUB_CATEGORY", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM116")) {
            Intent intent = new Intent(adapter.activity, ProductHome.class);
            intent.putExtra("PRODUCT_TYPE", "PetCareProducts");
            intent.putExtra("SUB_CATEGORY", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM117")) {
            Intent intent = new Intent(adapter.activity, ProductHome.class);
            intent.putExtra("PRODUCT_TYPE", "MedicalDevices");
            intent.putExtra("SUB_CATEGORY", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM118")) {
            Intent intent = new Intent(adapter.activity, ProductHome.class);
            intent.putExtra("PRODUCT_TYPE", "HairCareProducts");
            intent.putExtra("SUB_CATEGORY", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM119")) {
            Intent intent = new Intent(adapter.activity, ProductHome.class);
            intent.putExtra("PRODUCT_TYPE", "SkinCareProducts");
            intent.putExtra("SUB_CATEGORY", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else if(notification.getType().equals("GCM120")) {
            Intent intent = new Intent(adapter.activity, ProductHome.class);
            intent.putExtra("PRODUCT_TYPE", "NutritionalSupplements");
            intent.putExtra("SUB_CATEGORY", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }else {
            // Unrecognised types navigate nowhere; they only close the activity hosting the list.
            adapter.activity.finish();
        }
    }
}
