/*
 * Click handler for a search row that opens GenericMedDetail for its Generic, passing the
 * adapter's mode under TRIGGER and the record under GENERIC.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.GenericMedDetail;
import com.ixtenix.android.constant.Generic;

class MedDetailClickListener implements View.OnClickListener {

	final GenericSearchAdapter adapter;
	final Generic generic;
	
	
	MedDetailClickListener(GenericSearchAdapter adapter, Generic generic) {
		this.adapter = adapter;
		this.generic = generic;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, GenericMedDetail.class);
		intent.putExtra("TRIGGER", adapter.mode);
		// Generic must be Parcelable or Serializable for this putExtra overload to apply.
		intent.putExtra("GENERIC", generic);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		adapter.activity.startActivity(intent);
	}

}
