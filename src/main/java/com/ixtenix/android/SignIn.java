/*
 * Signs a user in either with a mobile number and password or through the Facebook login button. A
 * tap on the sign-in button validates the fields, builds a JSON body with the mobile number,
 * password and device id, and hands it to a SignInTask along with two fixed strings. Facebook
 * results come back through onActivityResult, which forwards them to the callback manager set up
 * at the end of onCreate. Whenever the screen resumes while a user session is stored, it returns
 * RESULT_OK with the caller's TARGET extra and closes.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenix.android.utilities.IxteNixUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONObject;

public class SignIn extends Activity implements View.OnClickListener {
    EditText mobileEditText;
    TextView countryCodeView;
    private EditText passwordEditText;
	/**
	 * Created with the instance and given this activity; it is attached to the mobile field in
	 * onCreate.
	 */
	TextWatcher mobileWatcher = new MobileTextWatcher2(this);
	private LoginButton facebookLoginButton;
	/**
	 * Created in setupFacebookLogin, and onActivityResult uses it, so setup has to run before any
	 * result arrives.
	 */
	private CallbackManager callbackManager;
	
	/**
	 * Attached to the terms phrase in onCreate, and privacySpan to the privacy phrase.
	 */
	private ClickableSpan termsSpan=new TermsSpan(this);
	private ClickableSpan privacySpan=new PrivacyPolicySpan(this);

	private void setupFacebookLogin() {
	    callbackManager = CallbackManager.Factory.create();

		facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));
	    // Callback registration
		facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));
	}

	private boolean validateInputs() {
        boolean result = false;
        // The mobile number is checked first, so at most one message shows. trim drops only
        // leading and trailing spaces, so "98765 43210" counts as 11 and passes.
        if (mobileEditText.getText().toString().trim().length() < 10) {
            IxteNixUtils.showMessage(this, R.string.error_mobile_length);
        } else if (passwordEditText.getText().toString().trim().length() < 6 || passwordEditText.getText().toString().trim().length() > 15) {
            IxteNixUtils.showMessage(this, R.string.error_pswd_length);
        } else {
            result = true;
        }

        return result;
    }

	final void finishWithoutAnimation() {
		finish();
		overridePendingTransition(0, 0);
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook login result never reaches the registered
        // callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
		super.onBackPressed();
        finishWithoutAnimation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finishWithoutAnimation();
        } else if (v.getId() == R.id.sign_tv) {
	        // Finishing before starting sign-up keeps this screen off the back stack, so back from
	        // sign-up does not return here.
	        finishWithoutAnimation();
	        Intent signUp = new Intent(this, SignUp.class);
	        signUp.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        startActivity(signUp);
        } else if (v.getId() == R.id.signin_btn) {
            if (validateInputs()) {
                try {
                    // Built only after validation passed, and the values are trimmed the same way
                    // as in the checks.
                    JSONObject userCredentials = new JSONObject();
                    userCredentials.put("mobile", mobileEditText.getText().toString().trim());
                    userCredentials.put("password", passwordEditText.getText().toString().trim());
	                TelephonyManager tManager = (TelephonyManager)SignIn.this.getSystemService(Context.TELEPHONY_SERVICE);
	                // getDeviceId needs the phone-state permission. If it throws, the catch below
	                // logs the error, tells the user, and no request is sent.
	                userCredentials.put("imei", tManager.getDeviceId());
                    // The task gets two fixed strings followed by the JSON text.
                    new SignInTask(this).execute(new String[]{"SignInViaMobile","Login",userCredentials.toString()});
                } catch (SecurityException e) {
                    Log.e("COG", "Exception during create json in SignIn at: " + e.getMessage());
                    Toast.makeText(this, "Sign-in could not read this device's identity. Please check the phone permission and try again.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("COG", "Exception during create json in SignIn at: " + e.getMessage());
                }
            }
        } else if (v.getId() == R.id.forgot_pswd_tv) {
            Intent varify = new Intent(this, ForgotPassword.class);
            varify.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(varify);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Initialised before setContentView because the layout contains the Facebook LoginButton.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.signin);

		ImageView leftArrow = (ImageView) findViewById(R.id.back_iv);
		leftArrow.setOnClickListener(this);
        TextView forgetPasswordView = (TextView) findViewById(R.id.forgot_pswd_tv);
        forgetPasswordView.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.title_tv);
		TextView signUpView = (TextView) findViewById(R.id.sign_tv);
		countryCodeView = (TextView)findViewById(R.id.country_code_tv);
		mobileEditText = (EditText) findViewById(R.id.mobile_et);
        passwordEditText = (EditText) findViewById(R.id.pswd_et);
		Button signInButton = (Button) findViewById(R.id.signin_btn);
		facebookLoginButton = (LoginButton)findViewById(R.id.fb_login_button);
		mobileEditText.addTextChangedListener(mobileWatcher);
		signUpView.setOnClickListener(this);
        signInButton.setOnClickListener(this);
		titleView.setText(R.string.signin);
		signUpView.setText(R.string.signup);
        signUpView.setVisibility(View.VISIBLE);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
		mobileEditText.setTypeface(tf);
        passwordEditText.setTypeface(tf);
        signInButton.setTypeface(tf);
        facebookLoginButton.setTypeface(tf);

		String signInTermsPolicy=getString(R.string.signin_terms_policy_label);
		// Both phrases must occur in the label, since a missing one makes indexOf return -1 and
		// setSpan then throws. E.g. an 18-character phrase found at index 20 covers 20 to 38, with
		// the end excluded.
		int termsStartIndex=signInTermsPolicy.indexOf(getString(R.string.terms_n_conditions));
		int termsEndIndex=termsStartIndex + getString(R.string.terms_n_conditions).length();
		int privacyPolicyStartIndex=signInTermsPolicy.indexOf(getString(R.string.privacy_policy));
		int privacyPolicyEndIndex=privacyPolicyStartIndex + getString(R.string.privacy_policy).length();
		SpannableString spannableString=new SpannableString(signInTermsPolicy);
		int colorId=getResources().getColor(R.color.blue);
		// Each phrase gets a colour span and a clickable span over the same range.
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
		spannableString.setSpan(new ForegroundColorSpan(colorId),termsStartIndex,termsEndIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(colorId),privacyPolicyStartIndex,privacyPolicyEndIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(termsSpan,termsStartIndex,termsEndIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(privacySpan,privacyPolicyStartIndex,privacyPolicyEndIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		final TextView tvCouponLast = (TextView)findViewById(R.id.signin_terms_policy_tv);
		tvCouponLast.setText(spannableString);
		// Without LinkMovementMethod the clickable spans would not receive taps.
		tvCouponLast.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs last, after facebookLoginButton has been looked up.
        setupFacebookLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also true when coming back from a screen this one launched, so the screen closes as soon
        // as a session exists.
        if (IxteNixUtils.hasUserSession(this)) {
	        // TARGET is copied as it is from the launching intent and is null if the caller set
	        // none.
	        setResult(RESULT_OK,new Intent().putExtra("TARGET",getIntent().getStringExtra("TARGET")));
	        finishWithoutAnimation();
        }
    }

}
