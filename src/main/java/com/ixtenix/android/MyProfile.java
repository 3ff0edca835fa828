/*
 * Shows the signed-in user's name, email and mobile, read through IxteNixUtils, and lets each be
 * edited in place. Each field has an edit icon and a save icon. Edit enables the field, focuses
 * it, shows the keyboard and swaps the icons. Save validates the email or mobile, disables the
 * field, swaps the icons back and starts a ProfileUpdateTask with an operation name and a one-key
 * JSON body. Sign-out asks for confirmation through LogoutConfirmListener. The change-password row
 * opens ChangePassword and is hidden unless the user logged in with a mobile number. A screen view
 * is sent to Google Analytics and Mixpanel.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;
import com.facebook.FacebookSdk;

import org.json.JSONObject;

public class MyProfile extends Activity implements View.OnClickListener{
	
	private ImageView changePassNextIcon;
	private ImageView mobileEditIcon;
	private ImageView emailEditIcon;
	private ImageView nameEditIcon;
	private ImageView mobileSaveIcon;
	private ImageView emailSaveIcon;
	private ImageView nameSaveIcon;
	private Button signOutButton;
	private RelativeLayout changePassBar;
	
	/**
	 * Enabled by the matching edit icon and disabled again when its save icon is pressed.
	 */
	EditText mobileEdit, emailEdit, nameEdit;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_profile);
		
		 ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
         ((TextView) findViewById(R.id.title_tv)).setText(R.string.my_profile);
         
        changePassBar = (RelativeLayout) findViewById(R.id.change_pass_bar);
        mobileEdit = (EditText) findViewById(R.id.mobile_et);
        emailEdit = (EditText) findViewById(R.id.email_et);
        nameEdit = (EditText) findViewById(R.id.name_et);
        changePassNextIcon = (ImageView) findViewById(R.id.change_pass_next_iv);
        mobileEditIcon = (ImageView) findViewById(R.id.mobile_edit_iv);
        emailEditIcon = (ImageView) findViewById(R.id.email_edit_iv);
        nameEditIcon = (ImageView) findViewById(R.id.name_edit_iv);
        changePassNextIcon = (ImageView) findViewById(R.id.change_pass_next_iv);
        mobileSaveIcon = (ImageView) findViewById(R.id.mobile_save_iv);
        emailSaveIcon = (ImageView) findViewById(R.id.email_save_iv);
        nameSaveIcon = (ImageView) findViewById(R.id.name_save_iv);
        signOutButton = (Button) findViewById(R.id.signout_btn);
        
        changePassNextIcon.setOnClickListener(this);
        mobileEditIcon.setOnClickListener(this);
        emailEditIcon.setOnClickListener(this);
        nameEditIcon.setOnClickListener(this);
        mobileSaveIcon.setOnClickListener(this);
        emailSaveIcon.setOnClickListener(this);
        nameSaveIcon.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        
        // Initialises the Facebook SDK with this activity as context.
        FacebookSdk.sdkInitialize(this);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
		
		nameEdit.setText(IxteNixUtils.getUserName(this));
		emailEdit.setText(IxteNixUtils.getEmail(this));
		mobileEdit.setText(IxteNixUtils.getMobile(this));
        mobileEdit.setTypeface(typeface);
        emailEdit.setTypeface(typeface);
        nameEdit.setTypeface(typeface);
        signOutButton.setTypeface(typeface);
        
        // GONE rather than INVISIBLE, so the change-password row also gives up its space for
        // accounts that are not mobile logins.
        if(!IxteNixUtils.isLoginWithMobile(this)){
        	changePassBar.setVisibility(View.GONE);
        }
        
		com.google.android.gms.analytics.Tracker t = ((MyApp) getApplication()).getTracker();
		
		t.setScreenName("My Profile");
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());		
		com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel =
			    com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
			mixpanel.track("My Profile", null);    
	}
	
	/**
	 * Cancel has no listener and only closes the dialog; the logout itself is done by
	 * LogoutConfirmListener.
	 */
	private void showLogoutDialog() {
		AlertDialog dialogBuilder = new AlertDialog.Builder(this).setTitle(R.string.logout).setMessage(R.string.logout_confirm)
				.setPositiveButton(R.string.ok, new LogoutConfirmListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}
	
	/**
	 * Email must be non-blank and match Patterns.EMAIL_ADDRESS. Mobile must be at least 10
	 * characters after trimming, with no upper bound and no digit check, so "12345 678" (9
	 * characters) is rejected. Any other key returns true.
	 */
	private boolean validateField(String field) {
		if (field.equals("VERI_EMAIL")) {
			if (emailEdit.getText().toString().trim().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString().trim()).matches()) {
				IxteNixUtils.showMessage(this, R.string.error_email_invalid);
				return false;
			}
		} else if (field.equals("VERI_MOBILE")) {
			if (mobileEdit.getText().toString().trim().length()<10) {
				IxteNixUtils.showMessage(this, R.string.error_mobile_length);
				return false;
			}
		}
 		return true;
	}
	
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		closeScreen();
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			closeScreen();
			break;
		case R.id.signout_btn:
			showLogoutDialog();
			break;
		case R.id.mobile_edit_iv:
			mobileEdit.setEnabled(true);
			// The cursor is moved and the keyboard shown only if the field accepts focus; the
			// icons are swapped either way.
			if (mobileEdit.requestFocus()) {
				mobileEdit.setSelection(mobileEdit.getText().length());
				InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imgr.showSoftInput(mobileEdit, InputMethodManager.SHOW_IMPLICIT);				
			}			
			mobileEditIcon.setVisibility(View.GONE);
			mobileSaveIcon.setVisibility(View.VISIBLE);
			break;
		case R.id.email_edit_iv:
			emailEdit.setEnabled(true);
			if (emailEdit.requestFocus()) {
				emailEdit.setSelection(emailEdit.getText().length());
				InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imgr.showSoftInput(emailEdit, InputMethodManager.SHOW_IMPLICIT);				
			}
			emailEditIcon.setVisibility(View.GONE);
			emailSaveIcon.setVisibility(View.VISIBLE);
			break;
		case R.id.name_edit_iv:
			nameEdit.setEnabled(true);
			if (nameEdit.requestFocus()) {
				nameEdit.setSelection(nameEdit.getText().length());
				InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imgr.showSoftInput(nameEdit, InputMethodManager.SHOW_IMPLICIT);				
			}
			nameEditIcon.setVisibility(View.GONE);
			nameSaveIcon.setVisibility(View.VISIBLE);
			break;
		case R.id.mobile_save_iv:
			if (validateField("VERI_MOBILE")) {
				// The field is locked and the icons restored as soon as the request starts, before
				// the task has any result.
				mobileEdit.setEnabled(false);
				mobileEditIcon.setVisibility(View.VISIBLE);
				mobileSaveIcon.setVisibility(View.GONE);
				try {
					JSONObject jsonRequest = new JSONObject();
					// Validation trims the text, but the request sends the untrimmed text under
					// "newMobile" with the operation "RequestOtpUsername".
					jsonRequest.put("newMobile", mobileEdit.getText().toString());
					new ProfileUpdateTask(this,"RequestOtpUsername",jsonRequest.toString()).execute();
				} catch (Exception e) {
					Log.e("Error","Error creating json request in MyProfile.java at - "+e.toString());
				}
			}
			break;
		case R.id.email_save_iv:
			if (validateField("VERI_EMAIL")) {
				emailEdit.setEnabled(false);
				emailEditIcon.setVisibility(View.VISIBLE);
				emailSaveIcon.setVisibility(View.GONE);
				try {
					JSONObject jsonRequest = new JSONObject();
					// Sent with the operation "ChangeEmail"; like the mobile case, the value is
					// not trimmed.
					jsonRequest.put("email", emailEdit.getText().toString());
					new ProfileUpdateTask(this,"ChangeEmail",jsonRequest.toString()).execute();
				} catch (Exception e) {
					Log.e("Error","Error creating json request in MyProfile.java at - "+e.toString());
				}
			}
			break;
		case R.id.name_save_iv:
				// The name save calls no validateField check, so even an empty name is sent with
				// "ChangeName".
				nameEdit.setEnabled(false);
				nameEditIcon.setVisibility(View.VISIBLE);
				nameSaveIcon.setVisibility(View.GONE);
				try {
					JSONObject jsonRequest = new JSONObject();
					jsonRequest.put("name", nameEdit.getText().toString());
					new ProfileUpdateTask(this,"ChangeName",jsonRequest.toString()).execute();
				} catch (Exception e) {
					Log.e("Error","Error creating json request in MyProfile.java at - "+e.toString());
				}
			break;
		case R.id.change_pass_next_iv:
			// Hides the keyboard first, since a field may still be in edit mode with the keyboard
			// open.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			Intent rateIntent = new Intent(MyProfile.this, ChangePassword.class);
			// 0x10000 is Intent.FLAG_ACTIVITY_NO_ANIMATION, so ChangePassword opens without a
			// transition.
			rateIntent.addFlags(0x10000);
			startActivity(rateIntent);
			break;
		default:
			break;
		}
		
	}
}
