/*
 * Lets the user pick a locality, either by typing into an autocomplete field fed through a Places
 * GoogleApiClient or by asking for the current location. The current-location path first checks
 * that the GPS or network provider is on: if either is, a PlacesLookupTask runs, and otherwise a
 * yes/no dialog is shown. The client is built in onCreate, connected in onStart and disconnected
 * in onStop, so it is only connected while the screen is started. locationCheckPending lets
 * detection run again on the next resume.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.adapter.PlaceAutocompleteAdapter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;
import java.util.List;

public class SearchLocality extends Activity implements View.OnClickListener {
	GoogleApiClient googleApiClient;
	TextView errorView;
	/**
	 * Package-visible, so it can be set from outside this class; when true, the next onResume
	 * clears it and runs detection again.
	 */
	boolean locationCheckPending;

	private void detectLocation() {
		LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Either provider is enough; the dialog appears only when both are off.
		if (gpsEnabled || networkEnabled) {
			PlacesLookupTask retrieveTask = new PlacesLookupTask(this);
			retrieveTask.execute();
		} else {
			showGpsDisabledDialog();
		}
	}

	private void showGpsDisabledDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.error_gps_disabled)
				.setCancelable(true)
				.setPositiveButton(R.string.yes,
						new LocationSettingsListener(this))
				.setNegativeButton(R.string.no, new CancelDialogListener2(this))
				.show();
	}

	/**
	 * Package-visible and final, so other classes in this package can close the screen the same
	 * way.
	 */
	final void finishWithoutAnimation() {
		finish();
		overridePendingTransition(0, 0);
	}
 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithoutAnimation();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			finishWithoutAnimation();
		} else if (v.getId() == R.id.my_cur_loc_tv) {
			detectLocation();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_locality);

		ImageView leftArrow = (ImageView) findViewById(R.id.back_iv);
		leftArrow.setOnClickListener(this);

		TextView titleView = (TextView) findViewById(R.id.title_tv);

		titleView.setText(R.string.choose_location);

		AutoCompleteTextView locationEditText = (AutoCompleteTextView) findViewById(R.id.loc_tv);

		TextView myCurrentLocTextView = (TextView) findViewById(R.id.my_cur_loc_tv);
		myCurrentLocTextView.setOnClickListener(this);

		errorView = (TextView) findViewById(R.id.error_tv);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/opensans_regular.ttf");
		locationEditText.setTypeface(tf);

		// One client carries both Places APIs; it stays disconnected until onStart.
		googleApiClient = new GoogleApiClient.Builder(this)
				.addApi(Places.GEO_DATA_API).addApi(Places.PLACE_DETECTION_API)
				.build();

		// place type filter for the autocomplete suggestions
		List<Integer> typeFilter = new ArrayList<Integer>();
		// A one-element list of place-type codes limits which suggestions the adapter returns.
		typeFilter.add(1007);
		AutocompleteFilter filter = AutocompleteFilter.create(typeFilter);

		// The adapter is given the error view and the client, so its suggestion lookups go through
		// the client that onStart connects.
		PlaceAutocompleteAdapter adapter = new PlaceAutocompleteAdapter(this,
				errorView, googleApiClient, null, filter);
		locationEditText.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (locationCheckPending) {
			// Cleared before detecting, so a later resume does not repeat detection unless the
			// flag is set again.
			locationCheckPending = false;
			detectLocation();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Guards against onStart running without a client built in onCreate.
		if (null != googleApiClient) {
			googleApiClient.connect();
		}
	}

	@Override
	protected void onStop() {
		// Only a connected client is disconnected, and this happens before super.onStop().
		if (null != googleApiClient && googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
		super.onStop();
	}
}
