package com.ixtenix.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the country code beside the mobile field of SignUp while the field holds text.
 */
class MobileNumberWatcher implements TextWatcher {
    final SignUp signUp;

    MobileNumberWatcher(SignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (signUp.mobileField.getText().toString().trim().length() > 0)
            signUp.countryCodeView.setVisibility(View.VISIBLE);
        else
            signUp.countryCodeView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
