package com.ixtenix.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the country code beside the mobile field of ForgotPassword while the field holds text.
 */
class MobileTextWatcher implements TextWatcher {
    final ForgotPassword screen;

    MobileTextWatcher(ForgotPassword screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (screen.mobileEt.getText().toString().trim().length() > 0)
            screen.countryCodeTv.setVisibility(View.VISIBLE);
        else
            screen.countryCodeTv.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
