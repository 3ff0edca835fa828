/*
 * Feedback screen that reads the order type and the unrated item strings from the launching intent
 * and sets up the title, back icon and submit button. Submitting with a nonzero rating starts a
 * RatingSubmitter for this activity. The back icon and the system back key both leave through
 * closeScreen.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

public class RateMe extends Activity implements View.OnClickListener {

	String orderType;
	String unRatedMedicine;
	String unRatedDiet;
	RatingBar ratingBar;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        setContentView(R.layout.rate_me);
        
        orderType = getIntent().getStringExtra("ORDER_TYPE");
        unRatedMedicine = getIntent().getStringExtra("UN_RATED_MEDICINE");
        unRatedDiet = getIntent().getStringExtra("UN_RATED_DIET");
        
        initViews();
    }
	
    
    private void initViews() {      	
    	TextView title = (TextView)findViewById(R.id.title_tv);
        title.setText(R.string.feedback);       
        
        ImageView back = (ImageView)findViewById(R.id.back_iv);
        back.setOnClickListener(this);
      
        // Only the exact, case-sensitive value "Diet" swaps in the diet prompt; a null or any
        // other type keeps the layout's default text.
        if (orderType != null && orderType.equals("Diet")) {
        	TextView rateTv = (TextView)findViewById(R.id.rate_tv);
        	rateTv.setText(R.string.rate_title_diet);
        }

        ratingBar = (RatingBar)findViewById(R.id.rating_bar);
        
		
        Button submit = (Button)findViewById(R.id.submit_btn);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
		submit.setOnClickListener(this);
		submit.setTypeface(tf);
    } 
    
	
	/**
	 * overridePendingTransition(0, 0) right after finish() suppresses the exit animation.
	 */
	final void closeScreen() {
		finish();
		this.overridePendingTransition(0, 0);
	}
	
	
	public void onBackPressed() {
		// super.onBackPressed() already finishes the activity; closeScreen then also clears the
		// exit animation.
		super.onBackPressed();
		closeScreen();
	}
	
	
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			closeScreen();
		}
		else if (v.getId() == R.id.submit_btn) {
			// A rating of 0 is treated as no selection: the error message is shown and nothing is
			// submitted.
			if (ratingBar.getRating() == 0) {
				IxteNixUtils.showMessage(this, R.string.error_rating_empty);
				return;
			}

			new RatingSubmitter(this).execute();
		}
	}

}
