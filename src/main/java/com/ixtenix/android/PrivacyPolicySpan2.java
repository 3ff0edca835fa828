package com.ixtenix.android;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text that opens the Terms screen with TARGET set to PRIVACY_POLICY.
 */
class PrivacyPolicySpan2 extends ClickableSpan {
    final SignUp signUp;

    PrivacyPolicySpan2(SignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public void onClick(View view) {
        Intent directToPrivacyPolicy = new Intent(signUp, Terms.class);
        directToPrivacyPolicy.putExtra("TARGET", "PRIVACY_POLICY");
        directToPrivacyPolicy.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        signUp.startActivity(directToPrivacyPolicy);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Blue and not underlined, replacing the default link look.
        ds.setColor(signUp.getResources().getColor(R.color.blue));
        ds.setUnderlineText(false);
    }
}
