/*
 * Opens ViewPrescription for the prescription at a fixed index, passing its file path and a
 * localized title. The usual transition animation is turned off.
 */
package com.ixtenix.android.subscription;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.R;
import com.ixtenix.android.ViewPrescription;

class EditViewPrescriptionListener implements View.OnClickListener {

	final EditSubscriptionActivity activity;

	final int index;

	EditViewPrescriptionListener(EditSubscriptionActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Intent viewPresc = new Intent(activity, ViewPrescription.class);
		// The path is read at click time, so the index must still be valid in the prescriptions
		// list at that moment.
		viewPresc.putExtra("IMAGE", activity.prescriptions.get(index).getPath());
		viewPresc.putExtra("TITLE", activity.getString(R.string.view_prescription));
		viewPresc.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(viewPresc);

	}

}
