package com.ixtenix.android;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.constant.Prescription;

/**
 * Opens ViewPrescription for one prescription of the refill order and passes its path as the IMAGE
 * extra.
 */
class PrescriptionViewListener implements View.OnClickListener {

	final int position;
	final RefillOrder order;
	
	PrescriptionViewListener(RefillOrder order, int position){
		this.order = order;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(order, ViewPrescription.class);
		// position must be a valid index into getPrescriptions().
		intent.putExtra("IMAGE", ((Prescription) order.order.getPrescriptions().get(position)).getPath());
		intent.putExtra("TITLE", order.getString(R.string.view_prescription));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		order.startActivity(intent); 
		
	}

}
