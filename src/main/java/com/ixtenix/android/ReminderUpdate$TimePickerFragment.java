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
 * Lint is suppressed because the target TextView is passed through the constructor rather than
 * through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class ReminderUpdate$TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
{
	private TextView timeTextView;

	public ReminderUpdate$TimePickerFragment(TextView timeTextView)
	{
		this.timeTextView = timeTextView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		try
		{
			String time = timeTextView.getText().toString().trim();
			if (time.length() != 0)
			{
				// Parsing a time-only string also resets the date part of the shared calendar to
				// the epoch day.
				ReminderUpdate.pickedDate.setTime(ReminderUpdate.timeFormat.parse(time));
			}
			else
			{
				ReminderUpdate.pickedDate = Calendar.getInstance();
			}
		}
		catch (Exception e)
		{
			Log.e("COG", "Exception during parse the time in update reminder at: " + e.getMessage());
		}

		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog(getActivity(), this, ReminderUpdate.pickedDate.get(Calendar.HOUR_OF_DAY), ReminderUpdate.pickedDate.get(Calendar.MINUTE), false);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		// Only the hour and minute change. The date part of pickedDate stays as it was.
		ReminderUpdate.pickedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
		ReminderUpdate.pickedDate.set(Calendar.MINUTE, minute);
		timeTextView.setText(ReminderUpdate.timeFormat.format(ReminderUpdate.pickedDate.getTimeInMillis()));
	}
}
