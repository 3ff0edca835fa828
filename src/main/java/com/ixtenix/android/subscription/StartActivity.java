/*
 * Shows the subscription start screen and applies the Open Sans asset font to the start button.
 * Its three taps go to listener classes, each given this activity: back to StartCloseListener,
 * skip to StartEnterDetailsListener, and start to StartQuestionListener.
 */
package com.ixtenix.android.subscription;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.ApiConstants;

public class StartActivity extends AppCompatActivity {

    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_start);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/opensans_regular.ttf");

        // ApiConstants.authToken is read once here, so StartQuestionListener receives the value it
        // held when this onCreate ran.
        final String intentData = ApiConstants.authToken;

        ImageView backImage = (ImageView) findViewById(R.id.toolbar_back_button);
        TextView titleText = (TextView) findViewById(R.id.toolbar_title);
        assert titleText != null;
        assert backImage != null;
        backImage.setOnClickListener(new StartCloseListener(this));

        TextView skipText = (TextView) findViewById(R.id.skip);
        skipText.setOnClickListener(new StartEnterDetailsListener(this));

        startButton = (Button) findViewById(R.id.btnStart);
        startButton.setOnClickListener(new StartQuestionListener(StartActivity.this, intentData));
        startButton.setTypeface(tf);
    }

}
