/*
 * Order confirmation screen. It shows the ORDER_NO extra with the number highlighted, can turn the
 * urgent-delivery note into text with a clickable phone number, and routes its three buttons
 * through one onClick. Every route finishes this activity and back presses are ignored, so the
 * user can leave only through home, track or reorder. The reorder route reads the static
 * Splash.source to choose which Home section opens.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SuccessScreen extends Activity  implements View.OnClickListener {

    /**
     * Built with this activity and attached in onCreate only to the phone-number part of the
     * urgent-delivery note.
     */
    private ClickableSpan phoneClickSpan = new CallLinkSpan(this);

    @Override
    public void onBackPressed() {
        //Disable back navigation deliberately
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_iv) {
            Intent intent = new Intent(this, Home.class);
            // NEW_TASK with CLEAR_TASK removes the whole back stack, so Home becomes the only
            // activity and the order flow cannot be returned to.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.track_btn) {
            Intent intent = new Intent(this, MyMedicineOrder.class);
            // Passes the same order number this screen received, so the tracking screen opens on
            // that order.
            intent.putExtra("ORDER_NO", getIntent().getStringExtra("ORDER_NO"));
            intent.putExtra("ItemClick", "");
            intent.putExtra("TRIGGER", "SUCCESS_SCREEN");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.reorder_btn) {
            Intent intent = new Intent(this, Home.class);

            // The static Splash.source picks the Home target. null, empty or FROMBUYMEDUPLOAD
            // gives UPLOAD, and the search and refill sources give SEARCH and REFILL. Any other
            // value adds no TARGET extra at all.
            if(Splash.source== null || Splash.source.equals("") ||Splash.source.equals("FROMBUYMEDUPLOAD"))
                intent.putExtra("TARGET", "UPLOAD");
            else if(Splash.source.equals("FROMBUYMEDSEARCH"))
                intent.putExtra("TARGET", "SEARCH");
            else if(Splash.source.equals("FROMBUYMEDREFILL"))
                intent.putExtra("TARGET", "REFILL");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.success_screen);
        /** Initializing views **/
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        ImageView bckIv = (ImageView) findViewById(R.id.back_iv);
        ImageView homeIv = (ImageView) findViewById(R.id.home_iv);
        TextView orderDetailTv = (TextView) findViewById(R.id.order_detail_label_tv);
        Button trackBtn = (Button) findViewById(R.id.track_btn);
        Button reorderBtn = (Button) findViewById(R.id.reorder_btn);

        // The default of false means the standard note from the layout stays unchanged unless the
        // flag is explicitly passed.
        if (getIntent().getBooleanExtra("URGENT_DEL_USED", false)) {
            String urgentDelUsedStatement = getString(R.string.urgent_del_used_note);
            // The note string must contain the phone-number string. Otherwise indexOf gives -1 and
            // the span range passed to setSpan is invalid.
            int startIndex = urgentDelUsedStatement.indexOf(getString(R.string.urgent_del_used_phone_no));
            int endIndex = startIndex + getString(R.string.urgent_del_used_phone_no).length();

            SpannableString spannableString = new SpannableString(urgentDelUsedStatement);
            spannableString.setSpan(phoneClickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView successNoteTv = (TextView) findViewById(R.id.order_success_tv);
            successNoteTv.setText(spannableString);
            // LinkMovementMethod is what lets a TextView send taps on a ClickableSpan; without it
            // the number would only be styled.
            successNoteTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // String concatenation turns a missing ORDER_NO extra into the text "null". The colour
        // span runs from the first '#' to the end; for a label ending in "#" and order 5521, it
        // colours "#5521". The text must contain '#'.
        String orderField = getString(R.string.order_no) + getIntent().getStringExtra("ORDER_NO");
        Spannable spannableOrderField = new SpannableString(orderField);
        spannableOrderField.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), orderField.indexOf("#"),
                spannableOrderField.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append adds to whatever label text the layout already holds instead of replacing it.
        orderDetailTv.append(spannableOrderField);

        /** Setting global parameters to views **/
        titleTv.setText(R.string.success_screen);
        bckIv.setVisibility(View.GONE);
        homeIv.setOnClickListener(this);
        homeIv.setVisibility(View.VISIBLE);
        // The font is loaded from assets once and shared by both buttons below.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");

        /** Setting click listeners to views **/
        trackBtn.setOnClickListener(this);
        reorderBtn.setOnClickListener(this);

        /** Typeface **/
        trackBtn.setTypeface(typeface);
        reorderBtn.setTypeface(typeface);
    }


}
