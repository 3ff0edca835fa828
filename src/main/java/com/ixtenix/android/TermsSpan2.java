package com.ixtenix.android;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text that opens the Terms screen with TARGET set to TERMS_CONDITION.
 */
class TermsSpan2 extends ClickableSpan {
    final SignUp signUp;

    TermsSpan2(SignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public void onClick(View view) {
        Intent directToTerms = new Intent(signUp, Terms.class);
        directToTerms.putExtra("TARGET", "TERMS_CONDITION");
        directToTerms.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        signUp.startActivity(directToTerms);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Blue and not underlined, replacing the default link look.
        ds.setColor(signUp.getResources().getColor(R.color.blue));
        ds.setUnderlineText(false);
    }
}
