package com.ixtenix.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the country code beside the mobile field of SignIn while the field holds text.
 */
class MobileTextWatcher2 implements TextWatcher {
    final SignIn signIn;

    MobileTextWatcher2(SignIn signIn) {
        this.signIn = signIn;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (signIn.mobileEditText.getText().toString().trim().length() > 0)
            signIn.countryCodeView.setVisibility(View.VISIBLE);
        else
            signIn.countryCodeView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
