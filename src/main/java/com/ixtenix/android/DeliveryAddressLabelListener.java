/*
 * Shows the custom label input only when a label radio button other than the first two is checked;
 * a cleared group reports -1 and so also shows it.
 */
package com.ixtenix.android;

import android.view.View;
import android.widget.RadioGroup;

class DeliveryAddressLabelListener implements RadioGroup.OnCheckedChangeListener {

	final DeliveryAddress address;

	DeliveryAddressLabelListener(DeliveryAddress address) {
		this.address = address;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.label_rb_1 || checkedId == R.id.label_rb_2) {
			address.customLabelLayout.setVisibility(View.GONE);
		} else {
			address.customLabelLayout.setVisibility(View.VISIBLE);
		}
	}
}
