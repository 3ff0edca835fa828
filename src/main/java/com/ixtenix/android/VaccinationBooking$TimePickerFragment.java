package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * To display time picker dialog
 * 
 */
@SuppressLint("ValidFragment")
public class VaccinationBooking$TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	private TextView targetView;

	public VaccinationBooking$TimePickerFragment() {
	}

	public VaccinationBooking$TimePickerFragment(TextView targetView) {
		this.targetView = targetView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		try {
			String time = targetView.getText().toString().trim();
			if (time.length() != 0) {
				// Only hour and minute are read from the parse result, so the date part it leaves
				// in the shared selectedDate does not matter; booking re-parses the date from its
				// own label.
				VaccinationBooking.selectedDate.setTime(VaccinationBooking.timeFormat.parse(time));
			} else {
				VaccinationBooking.selectedDate = Calendar.getInstance();
			}
		} catch (Exception e) {
			Log.e("COG", "Exception during parse the time in vaccination booking at: " + e.getMessage());
		}

		// false selects a 12-hour picker, matching the "hh:mm aa" label format.
		TimePickerDialog timePickDialog = new TimePickerDialog(getActivity(), this,
				VaccinationBooking.selectedDate.get(Calendar.HOUR_OF_DAY),
				VaccinationBooking.selectedDate.get(Calendar.MINUTE), false);

		return timePickDialog;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		VaccinationBooking.selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
		VaccinationBooking.selectedDate.set(Calendar.MINUTE, minute);
		// For example, 15:05 is shown as "03:05 PM".
		if (targetView != null)
			targetView.setText(VaccinationBooking.timeFormat.format(VaccinationBooking.selectedDate.getTimeInMillis()));
	}
}
