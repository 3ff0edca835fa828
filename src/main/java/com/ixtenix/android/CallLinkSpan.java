/*
 * Makes a span of text on the success screen act as a phone link: a tap starts a call to the
 * number in the urgent_del_used_phone_no string resource, and the span is drawn blue and
 * underlined.
 */
package com.ixtenix.android;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class CallLinkSpan extends ClickableSpan {
    final SuccessScreen screen;

    CallLinkSpan(SuccessScreen successScreen) {
        screen = successScreen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + screen.getString(R.string.urgent_del_used_phone_no)));
        screen.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.screen.getResources().getColor(R.color.blue));
        textPaint.setUnderlineText(true);
    }
}
