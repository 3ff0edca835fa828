package com.ixtenix.android;

import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

/**
 * Validates the sign-up form and, only when every field passes, sends the account JSON through a
 * SignUpTask.
 */
class SignUpSubmitListener implements View.OnClickListener {
    final SignUp signUp;
    final EditText nameField;
    final EditText mobileField;
    final EditText emailField;
    final EditText referralField;

    SignUpSubmitListener(SignUp signUp, EditText nameField, EditText mobileField, EditText emailField, EditText referralField) {
        this.signUp = signUp;
        this.nameField = nameField;
        this.mobileField = mobileField;
        this.emailField = emailField;
        this.referralField = referralField;
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure, so one tap shows at most one error;
        // every value is trimmed first.
        if (nameField.getText().toString().trim().length() == 0) {
            IxteNixUtils.showMessage(signUp, R.string.error_name_empty);
        } else if (mobileField.getText().toString().trim().length() != 10) {
            IxteNixUtils.showMessage(signUp, R.string.error_mobile_length);
        } else if (emailField.getText().toString().trim().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
            IxteNixUtils.showMessage(signUp, R.string.error_email_invalid);
        } else if (referralField.getText().toString().trim().length() != 0 && referralField.getText().toString().trim().length() != 6) {
            IxteNixUtils.showMessage(signUp, R.string.error_referral_code_length);
        } else {
            // Any JSON exception is only logged, so no request is sent and the user sees no
            // message. Without the device id the request goes without it.
            try {
                JSONObject accountInfo = new JSONObject();
                accountInfo.put("facebookID", signUp.savedMobile);
                accountInfo.put("name", nameField.getText().toString().trim());
                accountInfo.put("mobile", mobileField.getText().toString().trim());
                accountInfo.put("email", emailField.getText().toString().trim());
                accountInfo.put("gender", signUp.savedReferralCode);
                accountInfo.put("referralCode", referralField.getText().toString().trim());
                accountInfo.put("imei", IxteNixUtils.getDeviceId(signUp));
                // Order matters: SignUpTask treats [0] as its action tag, [1] as the endpoint and
                // [2] as the request body.
                new SignUpTask(signUp).execute(new String[]{"SignUpViaFB", "RegisterViaFacebook", accountInfo.toString()});
            } catch (Exception e) {
                Log.e("COG", "Exception during create json in SignUp via Facebook at: " + e.getMessage());
            }
        }
    }
}
