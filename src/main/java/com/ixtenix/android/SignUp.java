/*
 * Builds the mobile sign-up screen. onCreate inflates the layout, points most tappable views at
 * the single onClick dispatcher and sets the fonts. It also builds a colored, clickable
 * terms-and-privacy label and keeps it in termsPolicyText, where showCustomDialog reuses it. When
 * the sign-up button is tapped, validateInput runs first; if it passes, a JSON payload of name,
 * mobile, password and referral code goes to SignUpTask. The Facebook LoginButton is set up last
 * in onCreate, and onActivityResult forwards results to its callback manager, so that setup must
 * have run before any result arrives.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONObject;

public class SignUp extends Activity implements View.OnClickListener {

    /**
     * Bound in onCreate and read by validateInput and by the sign-up branch of onClick; they stay
     * null until onCreate runs.
     */
    EditText nameField, mobileField, passwordField, referralCodeField;
    TextView countryCodeView;
    private TextView showPasswordView, hidePasswordView, haveReferralView;
    private View referralSeparatorView;
    private RelativeLayout referralLayout;
    private SpannableString termsPolicyText;
    /**
     * showCustomDialog reads prefillName and prefillEmail; when one is non-null it both fills and
     * locks the matching dialog field.
     */
    String savedMobile, prefillName, prefillEmail, savedReferralCode;
    private LoginButton fbLoginButton;
    private CallbackManager callbackManager;
    /**
     * Starts false (masked), and the show_tv branch of onClick flips it on every tap.
     */
    private boolean passwordVisible = false;

    TextWatcher mobileTextWatcher = new MobileNumberWatcher(this);

    /**
     * onCreate attaches these to the Terms and Privacy phrases of termsPolicyText, so the main
     * label and the dialog label share the same span objects.
     */
    private ClickableSpan termsClickSpan = new TermsSpan2(this);
    private ClickableSpan privacyClickSpan = new PrivacyPolicySpan2(this);


    /*

       This method initializes Login button for sign up using facebook and registers callback.

    */
    private void initFacebookLogin() {

        // The manager must exist before registerCallback. onActivityResult forwards to it every
        // result except a successful request code 14.
        callbackManager = CallbackManager.Factory.create();
        // The permissions are set before the callback is registered and before any login tap can
        // happen.
        fbLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));
        fbLoginButton.registerCallback(callbackManager, new FacebookSignUpCallback(SignUp.this));

    }


    /*

       This method displays a dialog for completing sign up, prefilled with the known name and email.

    */
    final void showCustomDialog() {
        try {
            // Create custom dialog object
            final Dialog dialog = new Dialog(SignUp.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setContentView(R.layout.dialog_sign_up);
            // With cancelable false, neither back nor an outside touch closes the dialog. The
            // dialog is passed only to the skip listener.
            dialog.setCancelable(false);
            // show() runs before the lookups below; the content view is already set on the window,
            // so findViewById can find its children.
            dialog.show();

            // Look up custom dialog components - text fields, labels and button

            EditText nameEditText = (EditText) dialog.findViewById(R.id.name_et);
            EditText mobileEditText = (EditText) dialog.findViewById(R.id.mobile_et);
            EditText emailEditText = (EditText) dialog.findViewById(R.id.email_et);
            EditText referralCodeEditText = (EditText) dialog.findViewById(R.id.referral_code_et);
            TextView id_tv = (TextView) dialog.findViewById(R.id.country_code_tv);
            TextView haveReferralTextView = (TextView) dialog.findViewById(R.id.have_referral_tv);
            TextView termsPolicyTextView = (TextView) dialog.findViewById(R.id.signup_terms_policy_tv);
            TextView hideTextView = (TextView) dialog.findViewById(R.id.hide_tv);
            TextView skipTextView = (TextView) dialog.findViewById(R.id.skip_tv);
            View referralSeparatorVw = dialog.findViewById(R.id.ref_sep_view);
            RelativeLayout referralRelativeLayout = (RelativeLayout) dialog.findViewById(R.id.referral_rl);
            Button continueButton = (Button) dialog.findViewById(R.id.continue_btn);

            // The fields are filled even when the values are null, which leaves them empty. They
            // are locked only when a value was supplied, so the user can still type whatever is
            // missing.
            nameEditText.setText(prefillName);
            emailEditText.setText(prefillEmail);

            // Reuses the spannable built in onCreate, so this method depends on onCreate having
            // run. LinkMovementMethod is what makes the ClickableSpans respond to taps.
            termsPolicyTextView.setText(termsPolicyText);
            termsPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());

            if (prefillName != null) {
                nameEditText.setEnabled(false);
            }

            if (prefillEmail != null) {
                emailEditText.setEnabled(false);
            }

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");

            nameEditText.setTypeface(typeface);
            mobileEditText.setTypeface(typeface);
            emailEditText.setTypeface(typeface);
            referralCodeEditText.setTypeface(typeface);
            continueButton.setTypeface(typeface);

            // onClick only handles the activity's own fields, not these dialog views, so each
            // dialog view gets its own helper listener that holds the views it acts on.
            mobileEditText.addTextChangedListener(new ClearButtonWatcher(this, mobileEditText, id_tv));

            hideTextView.setOnClickListener(new ClearFormListener(this, referralRelativeLayout, referralSeparatorVw,
                    haveReferralTextView, referralCodeEditText));

            haveReferralTextView.setOnClickListener(new ShowFormListener(this, referralRelativeLayout, referralSeparatorVw, haveReferralTextView));

            skipTextView.setOnClickListener(new LogOutDismissListener(this, dialog));

            continueButton.setOnClickListener(new SignUpSubmitListener(this, nameEditText, mobileEditText, emailEditText, referralCodeEditText));

        } catch (Exception e) {
            // Any failure is logged. Because show() ran first, a failure in a later lookup can
            // leave the dialog visible but only partly set up.
            Log.e("COG", "Exception while creating custom dialog box in SignUp at:" + e.getMessage());
        }
    }

    /**
     * Passing zero for both resources to overridePendingTransition right after finish() removes
     * the exit animation.
     */
    final void finishWithAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    /*

        Validates user input for Name, mobile number, Password and Referral code.

        @return - if valid - true
                  if invalid - false

    */
    private boolean validateInput() {
        // The checks run in order, and only the first failing rule shows its message. Lengths are
        // measured after trimming, so " 98765 4321 " counts as 10 and passes. A password of 5 or
        // 16 characters fails, since 6 to 15 is allowed. A referral code must be empty or exactly
        // 6 characters.
        if (nameField.getText().toString().trim().length() == 0) {
            IxteNixUtils.showMessage(this, R.string.error_name_empty);
        } else if (mobileField.getText().toString().trim().length() < 10) {
            IxteNixUtils.showMessage(this, R.string.error_mobile_length);
        } else if (passwordField.getText().toString().trim().length() < 6 ||
                passwordField.getText().toString().trim().length() > 15) {
            IxteNixUtils.showMessage(this, R.string.error_pswd_length);
        } else if (referralCodeField.getText().toString().trim().length() != 0 &&
                referralCodeField.getText().toString().trim().length() != 6) {
            IxteNixUtils.showMessage(this, R.string.error_referral_code_length);
        } else {
            return true;
        }
        return false;
    }

    /*

        Handles result returned back from other activities.

        @param requestCode   request code the activity was started with
        @param resultCode    result code returned from the started activity
        @param intent        Intent object

    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful result for request code 14 closes this screen. Every other result,
        // including a cancelled 14, goes to the Facebook callback manager.
        if (resultCode == RESULT_OK && requestCode == 14) {
            finishWithAnimation();
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /*

        Handles action performed on pressing of device back button.

    */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishWithAnimation follows the default back handling so the exit runs without a
        // transition animation.
        finishWithAnimation();
    }

    /*

        Handles all click listener for views/widgets in current activity.

    */
    @Override
    public void onClick(View view) {
        // Dispatches on the view id. One handler serves the back arrow, both sign-in links, the
        // sign-up button, the password toggle and the referral show/hide links registered in
        // onCreate.
        if (view.getId() == R.id.back_iv) {
            finishWithAnimation();
        } else if (view.getId() == R.id.sign_tv || view.getId() == R.id.already_act_tv) {
            // finish only schedules the close, so startActivity still runs afterwards. The flag
            // stops SignIn from animating in.
            finishWithAnimation();
            Intent intent = new Intent(SignUp.this, SignIn.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (view.getId() == R.id.signup_btn) {

            if (validateInput()) {
                try {
                    // Values are trimmed, matching what validateInput measured. The referral code
                    // is sent even when it is an empty string.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", nameField.getText().toString().trim());
                    jsonObject.put("mobile", mobileField.getText().toString().trim());
                    jsonObject.put("password", passwordField.getText().toString().trim());
                    jsonObject.put("referralCode", referralCodeField.getText().toString().trim());
                    // The serialized JSON is the last of the three string arguments.
                    new SignUpTask(SignUp.this).execute("SignUpViaMobile", "Register", jsonObject.toString());
                } catch (Exception e) {
                    Log.e("COG", "Exception during create json in SignUp at: " + e.getMessage());
                }
            }
        } else if (view.getId() == R.id.show_tv) {
            // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
            // shows it plainly. The label names the next action, so it reads "hide" while the text
            // is visible.
            if (passwordVisible) {
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPasswordView.setText(R.string.show);
                passwordVisible = !passwordVisible;
            } else {
                passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPasswordView.setText(R.string.hide);
                passwordVisible = !passwordVisible;
            }
        } else if (view.getId() == R.id.hide_tv) {
            // hide_tv is the view held in hidePasswordView. Tapping it collapses the referral row,
            // brings back the "have referral" link and clears the code, so validateInput and the
            // payload treat it as empty.
            referralLayout.setVisibility(View.GONE);
            referralSeparatorView.setVisibility(View.GONE);
            haveReferralView.setVisibility(View.VISIBLE);
            referralCodeField.setText("");
        } else if (view.getId() == R.id.have_referral_tv) {
            // Reverses the hide branch. The referral field keeps its text, which is empty after a
            // hide.
            referralLayout.setVisibility(View.VISIBLE);
            referralSeparatorView.setVisibility(View.VISIBLE);
            haveReferralView.setVisibility(View.GONE);
        }
    }


    /*

       This method is executed when activity is created.
       It sets up user interface for current activity with corresponding layout file.

       @param savedInstanceState            Bundle object

    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView or the framework throws. The
        // Facebook SDK is initialized before the layout holding the LoginButton is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.signup);

        ImageView backView = (ImageView) findViewById(R.id.back_iv);
        backView.setOnClickListener(this);

        TextView titleTextView = (TextView) findViewById(R.id.title_tv);
        titleTextView.setText(R.string.signup);

        TextView signInView = (TextView) findViewById(R.id.sign_tv);
        Button signUpBtn = (Button) findViewById(R.id.signup_btn);
        TextView alreadyHaveAccountView = (TextView) findViewById(R.id.already_act_tv);
        countryCodeView = (TextView) findViewById(R.id.country_code_tv);
        showPasswordView = (TextView) findViewById(R.id.show_tv);
        hidePasswordView = (TextView) findViewById(R.id.hide_tv);

        nameField = (EditText) findViewById(R.id.name_et);
        mobileField = (EditText) findViewById(R.id.mobile_et);
        passwordField = (EditText) findViewById(R.id.pswd_et);
        referralCodeField = (EditText) findViewById(R.id.referral_code_et);
        referralSeparatorView = findViewById(R.id.ref_sep_view);
        haveReferralView = (TextView) findViewById(R.id.have_referral_tv);
        referralLayout = (RelativeLayout) findViewById(R.id.referral_rl);
        fbLoginButton = (LoginButton) findViewById(R.id.fb_login_button);

        mobileField.addTextChangedListener(mobileTextWatcher);

        showPasswordView.setOnClickListener(this);
        hidePasswordView.setOnClickListener(this);
        haveReferralView.setOnClickListener(this);
        signInView.setOnClickListener(this);
        signUpBtn.setOnClickListener(this);
        alreadyHaveAccountView.setOnClickListener(this);
        signInView.setText(R.string.signin);
        signInView.setVisibility(View.VISIBLE);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");

        nameField.setTypeface(typeface);
        mobileField.setTypeface(typeface);
        passwordField.setTypeface(typeface);
        referralCodeField.setTypeface(typeface);
        signUpBtn.setTypeface(typeface);
        fbLoginButton.setTypeface(typeface);

        String termsPolicyString = getString(R.string.signup_terms_policy_label);

        int startIndex = termsPolicyString.indexOf("Terms & Conditions");
        int endIndex = startIndex + "Terms & Conditions".length();

        int privacyStartIndex = termsPolicyString.indexOf("Privacy Policy");
        int privacyEndIndex = privacyStartIndex + "Privacy Policy".length();

        // Each phrase gets two spans over the same range, a blue color span and a click span.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        termsPolicyText = new SpannableString(termsPolicyString);
        termsPolicyText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsPolicyText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsPolicyText.setSpan(termsClickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsPolicyText.setSpan(privacyClickSpan, privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView termsPolicyTextView = (TextView) findViewById(R.id.signup_terms_policy_tv);
        termsPolicyTextView.setText(termsPolicyText);
        termsPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // indexOf finds the first occurrence, so the coloring assumes the sign-in word does not
        // already appear inside the "already have account" text. Only color is applied here; taps
        // reach onClick through the view's click listener.
        String alreadyActText = getString(R.string.already_have_account) + " " + getString(R.string.signin);
        int startIdx = alreadyActText.indexOf(getString(R.string.signin));
        int endIdx = startIdx + getString(R.string.signin).length();
        SpannableString spannableString = new SpannableString(alreadyActText);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alreadyHaveAccountView.setText(spannableString);

        // Runs last because it needs fbLoginButton, which is assigned above.
        initFacebookLogin();

    }
}
