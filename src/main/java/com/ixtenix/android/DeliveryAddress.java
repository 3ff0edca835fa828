package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtenix.android.constant.Address;
import com.ixtenix.android.utilities.IxteNixUtils;

/**
 * Adds a delivery address, or edits the one passed as ADDRESS. The locality is picked on
 * SearchLocality, which also gives its coordinates. Saving posts the form through
 * DeliveryAddressSaveTask, which returns the server's address list (ADDRESS_LIST) to the caller.
 */
public class DeliveryAddress extends Activity implements View.OnClickListener {

	/** The address being edited; a new one has a null id until the server gives it one. */
	Address selectedAddress;
	RadioGroup labelGroup;
	EditText labelEditText;
	View customLabelLayout;
	EditText nameEt, mobileEt, houseNoEt, streetEt, localityEt, cityEt;

	void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		closeScreen();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_iv) {
			closeScreen();
		} else if (view.getId() == R.id.locality_et) {
			Intent localityIntent = new Intent(this, SearchLocality.class);
			localityIntent.putExtra("CITY", cityEt.getText().toString().trim());
			startActivityForResult(localityIntent, 17);
		} else if (view.getId() == R.id.save_btn) {
			new DeliveryAddressSaveTask(this).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SearchLocality returns an address holding only the locality and its coordinates.
		if (requestCode == 17 && resultCode == RESULT_OK) {
			Address locality = (Address) data.getParcelableExtra("ADDRESS");
			selectedAddress = new Address(selectedAddress.getId(), selectedAddress.getLabel(), selectedAddress.getName(),
					selectedAddress.getMobile(), selectedAddress.getHouseNo(), selectedAddress.getStreet(),
					locality.getLocality(), selectedAddress.getCity(), locality.getLat(), locality.getLng());
			localityEt.setText(locality.getLocality());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delivery_address);

		findViewById(R.id.back_iv).setOnClickListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.delivery_address);
		labelGroup = (RadioGroup) findViewById(R.id.label_rg);
		labelEditText = (EditText) findViewById(R.id.label_et);
		customLabelLayout = findViewById(R.id.custom_label_rl);
		nameEt = (EditText) findViewById(R.id.name_et);
		mobileEt = (EditText) findViewById(R.id.mobile_et);
		houseNoEt = (EditText) findViewById(R.id.house_no_et);
		streetEt = (EditText) findViewById(R.id.street_et);
		localityEt = (EditText) findViewById(R.id.locality_et);
		cityEt = (EditText) findViewById(R.id.city_et);
		localityEt.setOnClickListener(this);
		labelGroup.setOnCheckedChangeListener(new DeliveryAddressLabelListener(this));

		selectedAddress = (Address) getIntent().getParcelableExtra("ADDRESS");
		if (selectedAddress == null) {
			String city = IxteNixUtils.getSelectedCity(this);
			selectedAddress = new Address(null, "", "", "", "", "", "", city, "", "");
			labelGroup.check(R.id.label_rb_1);
		} else {
			// A label other than the two fixed ones is shown in the custom label field.
			if (selectedAddress.getLabel().equals(getString(R.string.label_home))) {
				labelGroup.check(R.id.label_rb_1);
			} else if (selectedAddress.getLabel().equals(getString(R.string.label_office))) {
				labelGroup.check(R.id.label_rb_2);
			} else {
				labelGroup.check(R.id.label_rb_3);
				labelEditText.setText(selectedAddress.getLabel());
			}
			nameEt.setText(selectedAddress.getName());
			mobileEt.setText(selectedAddress.getMobile());
			houseNoEt.setText(selectedAddress.getHouseNo());
			streetEt.setText(selectedAddress.getStreet());
			localityEt.setText(selectedAddress.getLocality());
		}
		cityEt.setText(selectedAddress.getCity());
	}
}
