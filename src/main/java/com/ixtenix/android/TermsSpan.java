/*
 * Clickable text span on SignIn that opens Terms with TARGET set to TERMS_CONDITION. It is styled
 * like PrivacyPolicySpan.
 */
package com.ixtenix.android;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TermsSpan extends ClickableSpan{

    final SignIn signIn;

    TermsSpan(SignIn signIn) {
        this.signIn = signIn;
    }

    @Override
    public void onClick(View widget) {
        Intent fullTCIntent = new Intent(signIn, Terms.class);
        fullTCIntent.putExtra("TARGET", "TERMS_CONDITION");
        fullTCIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        signIn.startActivity(fullTCIntent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(signIn.getResources().getColor(R.color.blue));
        // Turns off the default ClickableSpan underline, leaving only the blue color to mark the
        // link.
        ds.setUnderlineText(false);
    }
}
