/*
 * When a dialog option is chosen, resets the shared counters, saves the city at the index fixed at
 * construction, and reloads the list; the dialog's which argument is ignored.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

import com.ixtenix.android.utilities.IxteNixUtils;

class CityListDialogClickListener implements DialogInterface.OnClickListener {
	final CityList cityList;
	final int index;

	CityListDialogClickListener(CityList cityList, int index) {
		super();
		this.cityList = cityList;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IxteNixUtils.resetCounters();
		cityList.saveCity(cityList.cityNames.get(index));
		cityList.reloadData();
	}
}
