/*
 * Dialog button handler that sets a flag on SearchLocality saying a location check is pending,
 * then opens the system location settings screen.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener{

    final SearchLocality searchLocality;

    LocationSettingsListener(SearchLocality searchLocality) {
        this.searchLocality = searchLocality;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before the settings screen opens; acting on it when the user returns is
        // left to SearchLocality.
        searchLocality.locationCheckPending = true;
        searchLocality.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
