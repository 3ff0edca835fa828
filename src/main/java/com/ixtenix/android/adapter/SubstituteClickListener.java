/*
 * Opens BuyMedicineSearchSubItemDetail for the Medicine of a tapped substitute row. It passes the
 * adapter's trigger under "TRIGGER" and the medicine under "Medicine", and asks for no transition
 * animation.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.BuyMedicineSearchSubItemDetail;
import com.ixtenix.android.constant.Medicine;

class SubstituteClickListener implements View.OnClickListener {
	final SubstituteListAdapter adapter;
	final Medicine medicine;

	SubstituteClickListener(SubstituteListAdapter adapter, Medicine medicine) {
		this.adapter = adapter;
		this.medicine = medicine;
	}

	@Override
	public void onClick(View view) {
		Intent subItemActivity = new Intent(adapter.activity,
				BuyMedicineSearchSubItemDetail.class);
		// The trigger is the formType that MedicineDetailPagerAdapter passed to
		// SubstituteListAdapter.
		subItemActivity.putExtra("TRIGGER", adapter.trigger);
		subItemActivity
				.putExtra("Medicine", medicine);
		subItemActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		adapter.activity.startActivity(subItemActivity);

	}

}
