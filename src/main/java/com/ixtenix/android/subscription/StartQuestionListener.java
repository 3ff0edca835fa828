/*
 * Opens the question screen for the subscription type fixed at construction: Diabetes, Thyroid,
 * Cholestrol or Arthritis, matched without regard to case. Any other value, such as "Custom",
 * starts nothing.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.view.View;

class StartQuestionListener implements View.OnClickListener {

	final StartActivity activity;

	final String subscriptionType;

	StartQuestionListener(StartActivity activity, String subscriptionType) {
		this.activity = activity;
		this.subscriptionType = subscriptionType;
	}

	@Override
	public void onClick(View v) {

		// Because the match ignores case, "diabetes" and "DIABETES" both match. A null type throws
		// here on the first comparison.
		if (subscriptionType.equalsIgnoreCase("Diabetes")) {
			Intent question = new Intent(activity,
					DiabetesQuestionActivity.class);

			activity.startActivity(question);
		} else if (subscriptionType.equalsIgnoreCase("Thyroid")) {
			Intent question = new Intent(activity,
					ThyroidQuestionActivity.class);

			activity.startActivity(question);
		} else if (subscriptionType.equalsIgnoreCase("Cholestrol")) {
			Intent question = new Intent(activity,
					CholesterolQuestionActivity.class);

			activity.startActivity(question);

		} else if (subscriptionType.equalsIgnoreCase("Arthritis")) {
			Intent question = new Intent(activity,
					ArthitisQuestionActivity.class);

			activity.startActivity(question);
		}
	}

}
