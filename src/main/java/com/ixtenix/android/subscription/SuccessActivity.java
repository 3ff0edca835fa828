/*
 * Shows the subscription success screen with the Open Sans asset font on its home button. The back
 * icon goes to SuccessCloseListener and the home button to SuccessHomeListener, and each is given
 * this activity.
 */
package com.ixtenix.android.subscription;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;

import com.ixtenix.android.R;

public class SuccessActivity extends AppCompatActivity {

    private Button homeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_success);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/opensans_regular.ttf");

        ImageView backImage = (ImageView) findViewById(R.id.toolbar_back_button);
        backImage.setOnClickListener(new SuccessCloseListener(this));

        homeButton = (Button) findViewById(R.id.btnHome);
        homeButton.setOnClickListener(new SuccessHomeListener(this));
        homeButton.setTypeface(tf);
    }

}
