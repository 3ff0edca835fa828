/*
 * Handles choosing the cholesterol plan on the first-time screen. It highlights the cholesterol
 * layout against the other three, stores the plan name in ApiConstants.authToken, restyles the
 * headings with cholesterol passed first and opens StartActivity.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.constant.ApiConstants;

class FirsttimeCholesterolListener implements View.OnClickListener{

	final ActivityFirsttimeSubscription activity;
	
	FirsttimeCholesterolListener(ActivityFirsttimeSubscription activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectLayout(activity.cholesterolLayout, activity.diabetesLayout, activity.thyroidLayout,activity.arthritisLayout);
		// The stored text "Cholestrol" has the same spelling that StartQuestionListener matches
		// for the cholesterol questions.
		ApiConstants.authToken = "Cholestrol";
		activity.styleHeadings(activity.cholesterolName, activity.cholesterolDescription, activity.thyroidName, activity.thyroidDescription,activity.arthritisName, activity.arthritisDescription,activity.diabetesName, activity.diabetesDescription);
		Intent start = new Intent(activity,StartActivity.class);
		activity.startActivity(start);
		
	}

	
	
}
