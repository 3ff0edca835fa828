package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.android.adapter.ReminderDatabaseHelper;
import com.ixtenix.android.constant.Reminder;
import com.ixtenix.android.constant.SubReminder;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Creates a reminder on the reminder_create form: medicine (picked in ReminderMedList), start and
 * end dates, quantity and one time row per dose. Saving stores it and schedules its alarms.
 */
public class ReminderCreate extends Activity implements View.OnClickListener
{
	private EditText searchField;
	private TextView startDateView;
	private TextView endDateView;
	private TextView medCountView;
	private TextView reminderCountView;
	private LinearLayout reminderList;

	private int medQuantity = 1;
	private int reminderQuantity = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reminder_create);

		((TextView) findViewById(R.id.title_tv)).setText(R.string.add_reminder);

		searchField = (EditText) findViewById(R.id.search_et);
		startDateView = (TextView) findViewById(R.id.start_date_tv);
		endDateView = (TextView) findViewById(R.id.end_date_tv);
		medCountView = (TextView) findViewById(R.id.med_count_tv);
		reminderCountView = (TextView) findViewById(R.id.reminder_count);
		reminderList = (LinearLayout) findViewById(R.id.rem_list_ll);

		int[] clickable = { R.id.back_iv, R.id.med_plus_iv, R.id.med_minus_iv, R.id.rem_plus_iv, R.id.rem_minus_iv,
				R.id.search_et, R.id.start_date_tv, R.id.end_date_tv, R.id.set_reminder_btn };
		for (int id : clickable)
		{
			findViewById(id).setOnClickListener(this);
		}

		medCountView.setText(medQuantity + "");
		addTimeView();
	}

	// Adds another time row, counted in reminderQuantity
	private void addTimeView()
	{
		View timeItem = LayoutInflater.from(this).inflate(R.layout.rem_create_item, null);
		TextView tv = (TextView) timeItem.findViewById(R.id.time_tv);
		tv.setOnClickListener(new ReminderCreateTimeListener(this, tv));
		reminderList.addView(timeItem);
		reminderCountView.setText(++reminderQuantity + "");
	}

	// The same checks as ReminderUpdate: every field filled, start not after end, every time set
	private boolean validateInput()
	{
		int error = 0;
		if (searchField.getText().toString().trim().length() == 0)
			error = R.string.error_med_name_empty;
		else if (startDateView.getText().toString().trim().length() == 0)
			error = R.string.error_start_date_empty;
		else if (endDateView.getText().toString().trim().length() == 0)
			error = R.string.error_end_date_empty;
		else if (medQuantity == 0)
			error = R.string.error_med_qty_empty;
		else if (reminderQuantity == 0)
			error = R.string.error_rem_qty_empty;
		else
		{
			try
			{
				if (ReminderUpdate.dateFormat.parse(startDateView.getText().toString().trim()).after(
						ReminderUpdate.dateFormat.parse(endDateView.getText().toString().trim())))
					error = R.string.error_start_end_date;
			}
			catch (Exception e)
			{
				error = R.string.error_start_end_date;
			}
			for (int i = 0; error == 0 && i < reminderList.getChildCount(); i++)
			{
				TextView tv = (TextView) reminderList.getChildAt(i).findViewById(R.id.time_tv);
				if (tv.getText().toString().trim().length() == 0)
					error = R.string.error_rem_time_empty;
			}
		}
		if (error != 0)
		{
			IxteNixUtils.showMessage(this, error);
		}
		return error == 0;
	}

	private void closeScreen()
	{
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 19 && resultCode == Activity.RESULT_OK)
		{
			searchField.setText(data.getStringExtra("Medicine"));
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.back_iv)
		{
			closeScreen();
		}
		else if (v.getId() == R.id.search_et)
		{
			Intent searchActivity = new Intent(this, ReminderMedList.class);
			searchActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(searchActivity, 19);
		}
		else if (v.getId() == R.id.start_date_tv || v.getId() == R.id.end_date_tv)
		{
			ReminderUpdate.DatePickerFragment dpr = new ReminderUpdate.DatePickerFragment((TextView) v);
			dpr.show(getFragmentManager(), ReminderUpdate.DatePickerFragment.class.getSimpleName());
		}
		else if (v.getId() == R.id.med_plus_iv)
		{
			medCountView.setText(++medQuantity + "");
		}
		else if (v.getId() == R.id.med_minus_iv && medQuantity > 0)
		{
			medCountView.setText(--medQuantity + "");
		}
		else if (v.getId() == R.id.rem_plus_iv)
		{
			addTimeView();
		}
		else if (v.getId() == R.id.rem_minus_iv && reminderQuantity > 0)
		{
			reminderList.removeViewAt(--reminderQuantity);
			reminderCountView.setText(reminderQuantity + "");
		}
		else if (v.getId() == R.id.set_reminder_btn && validateInput())
		{
			List<SubReminder> subItems = new ArrayList<SubReminder>();
			for (int i = 0; i < reminderList.getChildCount(); i++)
			{
				TextView tv = (TextView) reminderList.getChildAt(i).findViewById(R.id.time_tv);
				subItems.add(new SubReminder(0, tv.getText().toString().trim(), 0));
			}

			Calendar now = Calendar.getInstance();
			// The medicine form and colour are always saved as "Tablet" and "White", as on update.
			Reminder reminder = new Reminder(0, searchField.getText().toString().trim(), startDateView.getText().toString(), endDateView.getText().toString(), medQuantity, "Tablet", "White", reminderQuantity, true, now.getTimeInMillis(), subItems);
			new ReminderDatabaseHelper(this).insertReminder(reminder);

			// Alarms from a minute from now, one per time, with the ids the database gave them
			now.setTimeInMillis(now.getTimeInMillis() + 60000);
			AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			for (SubReminder sri : (List<SubReminder>) reminder.getSubReminders())
			{
				IxteNixUtils.scheduleReminderAlarm(this, alarmMgr, reminder, sri, now, ReminderUpdate.dateFormat, ReminderUpdate.timeFormat);
			}

			setResult(Activity.RESULT_OK);
			closeScreen();
		}
	}

	/**
	 * The time picker of a time row; the same picker as on the update screen.
	 */
	@SuppressLint("ValidFragment")
	public static class TimePickerFragment extends ReminderUpdate.TimePickerFragment
	{
		public TimePickerFragment(TextView timeTextView)
		{
			super(timeTextView);
		}
	}
}
