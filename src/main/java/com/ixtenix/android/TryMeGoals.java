/*
 * Shows a subscription pack's feature images with arrow navigation and lets the user tick one or
 * more goals before continuing to the TryMe screen. onCreate reads the pack, package id and
 * free-diet flag from the launching intent, binds the views, shows the first feature and builds
 * one checkbox per goal. featureIndex is the shared state that showPreviousFeature and
 * showNextFeature move and check against the ends of features. On confirm, the ticked goal labels
 * are gathered into a JSON array and sent on with the incoming extras and the selected city.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtenix.android.constant.SubPack;
import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONArray;

@SuppressLint("ClickableViewAccessibility")
public class TryMeGoals extends Activity implements View.OnClickListener{
	/**
	 * Read from the SUBPACK extra in onCreate; it supplies both the feature image sources and the
	 * goal labels, and is passed on to TryMe as the same extra.
	 */
	private SubPack subPack;
	private String packageId;
	private boolean freeDietUsed;
	private Typeface typeface;
	private ImageView featureImage;
	private ImageView featureLeftImage;
	private ImageView featureRightImage;
	private ProgressBar progressBar;
	private String[] features;
	/**
	 * Index into features of the image on screen; the two navigation methods keep it between 0 and
	 * features.length - 1 and switch the arrows off at either end.
	 */
	private int featureIndex = 0;
	// controls
	private LinearLayout goalsContainer;
	/**
	 * Must run after setContentView and before addGoalCheckboxes, because it creates the typeface
	 * that every goal checkbox is given.
	 */
	private void bindViews(){
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getResources().getString(R.string.goals));
		this.featureImage = (ImageView) findViewById(R.id.feature_iv);
		this.featureLeftImage = (ImageView) findViewById(R.id.feature_left_iv);
		this.featureRightImage = (ImageView) findViewById(R.id.feature_right_iv);
		this.progressBar = (ProgressBar) findViewById(R.id.feature_progress_bar);
		this.goalsContainer = (LinearLayout) findViewById(R.id.goals_ll);
		final Button confirmButton = (Button) findViewById(R.id.confirm_btn);
		
		final ImageView backActive = (ImageView) findViewById(R.id.back_iv);
		backActive.setOnClickListener(this);	
		featureImage.setOnClickListener(this);
		this.featureLeftImage.setOnClickListener(this);
		this.featureRightImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		this.typeface = Typeface.createFromAsset(this.getAssets(), "fonts/opensans_regular.ttf");  
		confirmButton.setTypeface(this.typeface);
	}
	
	private boolean validateGoalSelection(int goalsCount){
		boolean result;
		if(goalsCount == 0){ // 0 selected
			IxteNixUtils.showMessage(this, R.string.error_goal_choose);
			result = false;
		} else{
			result = true;
		}
		return result;
	}
	
	/**
	 * Index 0 is first shown from a bundled drawable, not loaded from features[0]; the left arrow
	 * starts detached and light because there is nothing before it.
	 */
	private void showFirstFeature(){
		try{
			this.features = this.subPack.getFeatures();
			this.featureImage.setImageDrawable(getResources().getDrawable(
					R.drawable.feature_dietitian));
			
			this.featureLeftImage.setOnClickListener(null);
			this.featureLeftImage.setImageResource(R.drawable.arrow_left_light);
			
			// With a null array or a single feature there is nowhere to move, so the right arrow
			// is also detached and shown light.
			if(this.features != null && features.length  > 1){
				this.featureRightImage.setOnClickListener(this);
				this.featureRightImage.setImageResource(R.drawable.arrow_right_dark);	
			} else{
				this.featureRightImage.setOnClickListener(null);
				this.featureRightImage.setImageResource(R.drawable.arrow_right_light);
			}
		} catch(Exception ex){
			Log.e("COG", "Exception while load features images on Try Me Goals at: " + ex.getMessage());
		}
	}

	private void addGoalCheckboxes(){
		try{
			float textSize = IxteNixUtils.pxToDp(getResources()
					.getDimension(R.dimen.text_size_4), this);
			// Adds checkboxes in the order of getGoals(); if an exception is thrown partway, the
			// boxes already added stay in the container.
			for(int i = 0; i < this.subPack.getGoals().length; ++i){
				final CheckBox goal = new CheckBox(this);
				goal.setText(this.subPack.getGoals()[i]);
				goal.setPadding(25, 0, 0, 3);
				goal.setButtonDrawable(R.drawable.checkbox_selector);
				goal.setTextSize(textSize);
				goal.setTextColor(getResources().getColor(
						R.color.gray_dark_text));
				goal.setTypeface(this.typeface);
				goal.setSingleLine();
				goal.setEllipsize(TextUtils.TruncateAt.END);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 10);
				
				this.goalsContainer.addView(goal, params);
			}
		} catch(Exception ex){
			Log.e("COG", "Exception while load checkboxes for goals on Try Me Goals at: " + ex.getMessage());
		}

	}
	
	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}
	
	// key listener
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}
	
	/**
	 * Returns false and changes nothing when already on the first feature; otherwise steps back,
	 * loads that image and re-enables the right arrow, since moving back always leaves a feature
	 * ahead.
	 */
	final boolean showPreviousFeature(){
		boolean result;
		if(this.featureIndex == 0){
			result = false;
		} else{
			--this.featureIndex;
			if(this.featureIndex == 0){
				this.featureLeftImage.setOnClickListener(null);
				this.featureLeftImage.setImageResource(R.drawable.arrow_left_light);
			}
			IxteNixUtils.loadImage(this, this.featureImage,
					this.features[this.featureIndex], this.progressBar);
			
			this.featureRightImage.setOnClickListener(this);
			this.featureRightImage.setImageResource(R.drawable.arrow_right_dark);
			result = true;
		}
		return result;
	}
	
	/**
	 * Example with three features: from index 0 a call moves to 1, arrows stay live; a second call
	 * moves to 2, equal to length - 1, so the right arrow is detached and greyed; a third call
	 * returns false.
	 */
	final boolean showNextFeature(){
		boolean result;
		if(this.featureIndex == (this.features.length - 1)){
			result = false;
		} else{
			++this.featureIndex;
			if(this.featureIndex == this.features.length - 1){
				this.featureRightImage.setOnClickListener(null);
				this.featureRightImage.setImageResource(R.drawable.arrow_right_light);
			}
			IxteNixUtils.loadImage(this, this.featureImage,
					this.features[this.featureIndex], this.progressBar);
			
			this.featureLeftImage.setOnClickListener(this);
			this.featureLeftImage.setImageResource(R.drawable.arrow_left_dark);
			result = true;
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_iv){
			closeScreen();
		} else if(v.getId() == R.id.feature_left_iv){
			showPreviousFeature();
		} else if(v.getId() == R.id.feature_right_iv){
			showNextFeature();
		} else if(v.getId() == R.id.confirm_btn){
			// Each ticked checkbox contributes its label text, so the array holds the goal names
			// in the order they were laid out.
			JSONArray jGoals = new JSONArray();
			
			for(int i = 0; i < this.goalsContainer.getChildCount(); ++i){
				// The cast assumes every child of goalsContainer is a CheckBox, as added by
				// addGoalCheckboxes.
				final CheckBox goalCheckbox = (CheckBox) this.goalsContainer.getChildAt(i);
				if(goalCheckbox.isChecked()){
					jGoals.put(goalCheckbox.getText().toString());
				}
			}
			
			// With zero ticked goals the user sees an error message and stays on this screen.
			if(validateGoalSelection(jGoals.length())){
				final Intent confirmIntent = new Intent(this,TryMe.class);
				confirmIntent.putExtra("PACKAGEID", this.packageId);
				confirmIntent.putExtra("SUBPACK", this.subPack);
				confirmIntent.putExtra("FREE_DIET_USED", this.freeDietUsed);
				confirmIntent.putExtra("CITY", IxteNixUtils.getSelectedCity(this));
				confirmIntent.putExtra("GOALS", jGoals.toString());
				// open the next screen without transition animation
				confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				this.startActivity(confirmIntent);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.setContentView(R.layout.try_me_goals);

	    // The extras must be read before bindViews, showFirstFeature and addGoalCheckboxes, which
	    // depend on subPack; without the SUBPACK extra these calls fail inside their catch blocks
	    // and only log.
	    this.subPack = getIntent().getParcelableExtra("SUBPACK");
	    this.packageId = getIntent().getStringExtra("PACKAGEID");
	    this.freeDietUsed = getIntent().getBooleanExtra("FREE_DIET_USED", false);
	    this.bindViews();
	    
	    this.showFirstFeature();
	    this.addGoalCheckboxes();
	    // Touch input on the feature image is handed to GoalsSwipeListener with this activity as
	    // its target.
	    featureImage.setOnTouchListener(new GoalsSwipeListener(this, this));
	    
	 	// google analytics
	    MyApp app = (MyApp)this.getApplication();
		com.google.android.gms.analytics.Tracker tracker = app.getTracker();
		tracker.setScreenName("MediDiet Goals");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		
		// mixpanel
	    com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(this, this.getString(R.string.mixpanel_token));
	    mixpanel.track("MediDiet Goals", null);
	}
}
