package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * To display date picker dialog
 * 
 */

@SuppressLint("ValidFragment")
public class VaccinationBooking$DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private TextView targetView;

	public VaccinationBooking$DatePickerFragment() {
	}

	public VaccinationBooking$DatePickerFragment(TextView targetView) {
		this.targetView = targetView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		try {
			String date = targetView.getText().toString().trim();
			if (date.length() != 0) {
				// Reopens on the previously chosen day; an empty label resets to now. A parse
				// failure is only logged, and the dialog opens on whatever selectedDate holds.
				VaccinationBooking.selectedDate.setTime(VaccinationBooking.dateFormat.parse(date));
			} else {
				VaccinationBooking.selectedDate = Calendar.getInstance();
			}
		} catch (Exception e) {
			Log.e("COG", "Exception during parse the date in vaccination booking at: " + e.getMessage());
		}

		DatePickerDialog datePickDialog = new DatePickerDialog(getActivity(), this,
				VaccinationBooking.selectedDate.get(Calendar.YEAR), VaccinationBooking.selectedDate.get(Calendar.MONTH),
				VaccinationBooking.selectedDate.get(Calendar.DATE));

		// Days before today are disabled in the picker.
		datePickDialog.getDatePicker().setMinDate(VaccinationBooking.today.getTimeInMillis());

		return datePickDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		// Starting from today's time of day means picking today yields exactly today's millis, so
		// the >= check below accepts it.
		VaccinationBooking.selectedDate.setTimeInMillis(VaccinationBooking.today.getTimeInMillis());
		VaccinationBooking.selectedDate.set(year, monthOfYear, dayOfMonth);

		// only accept dates from today onwards
		if (targetView != null && VaccinationBooking.selectedDate.getTimeInMillis() >= VaccinationBooking.today.getTimeInMillis()) {
			targetView.setText(VaccinationBooking.dateFormat.format(VaccinationBooking.selectedDate.getTimeInMillis()));
		}
	}
}
