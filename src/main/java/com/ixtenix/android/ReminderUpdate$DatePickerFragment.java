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
 * Lint is suppressed because the target TextView is passed through the constructor rather than
 * through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class ReminderUpdate$DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
	private TextView dateTextView;

	public ReminderUpdate$DatePickerFragment()
	{
	}

	public ReminderUpdate$DatePickerFragment(TextView dateTextView)
	{
		this.dateTextView = dateTextView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		try
		{
			String date = dateTextView.getText().toString().trim();
			if (date.length() != 0)
			{
				// An existing date seeds the dialog. If parsing fails, pickedDate keeps whatever
				// value it last held.
				ReminderUpdate.pickedDate.setTime(ReminderUpdate.dateFormat.parse(date));
			}
			else
			{
				// This replaces the shared static calendar object, not just its value.
				ReminderUpdate.pickedDate = Calendar.getInstance();
			}
		}
		catch (Exception e)
		{
			Log.e("COG", "Exception during parse the date in update reminder at: " + e.getMessage());
		}
		
		// Show the date picker
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, ReminderUpdate.pickedDate.get(Calendar.YEAR), ReminderUpdate.pickedDate.get(Calendar.MONTH), ReminderUpdate.pickedDate.get(Calendar.DAY_OF_MONTH));
		// Dates before ReminderUpdate.now cannot be picked.
		dialog.getDatePicker().setMinDate(ReminderUpdate.now.getTimeInMillis());
		
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		// Only year, month and day change. The time of day already in pickedDate is kept.
		ReminderUpdate.pickedDate.set(year, month, day);
		if (dateTextView != null)
			dateTextView.setText(ReminderUpdate.dateFormat.format(ReminderUpdate.pickedDate.getTimeInMillis()));
	}
}
