/*
 * Edits an existing medicine reminder that arrives in the launching intent under "REMINDER".
 * onCreate fills the form and adds one time row for each stored sub reminder. The click handler
 * then changes the counts, the dates, the enabled flag and the time rows. The save button
 * validates the form, cancels the old alarms, writes the reminder through ReminderDatabaseHelper
 * and schedules new alarms when the reminder is enabled. medQuantity and reminderQuantity are held
 * in fields and copied into their labels after every change, and reminderQuantity is kept equal to
 * the number of rows in reminderList. The nested dialog fragments read and write the static
 * pickedDate and format fields, and DatePickerFragment also uses now as its earliest selectable
 * date.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixtenix.android.constant.Reminder;
import com.ixtenix.android.constant.SubReminder;
import com.ixtenix.android.adapter.ReminderDatabaseHelper;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is the single click listener for every control, and onClick dispatches on the
 * clicked view's id.
 */
public class ReminderUpdate extends Activity implements View.OnClickListener
{
	private EditText searchField;
	private ImageView reminderToggle;
	private TextView startDateView;
	private TextView endDateView;
	private TextView medCountView;
	private TextView reminderCountView;
	private LinearLayout reminderList;

	/**
	 * Copied from the intent and reused in the saved Reminder so that updateReminder targets the
	 * same record.
	 */
	private int reminderId;
	private int medQuantity;
	/**
	 * Starts at the stored sub reminder count and must stay equal to reminderList's child count,
	 * because removeTimeView uses it to find the last row.
	 */
	private int reminderQuantity;
	private boolean reminderEnabled;
	private Typeface typeface;
	/**
	 * The sub reminders as loaded; the save step uses their ids to cancel the alarms set for them
	 * before scheduling new ones.
	 */
	private List<SubReminder> subReminders;
	
	/**
	 * Set when the class loads and reassigned on each save. The date picker uses it as its minimum
	 * date, so it is not necessarily today.
	 */
	static Calendar now = Calendar.getInstance();
	/**
	 * Scratch calendar that both picker fragments parse into and update; because it is static, all
	 * dialogs and activity instances share one value.
	 */
	static Calendar pickedDate = Calendar.getInstance();
	
	/**
	 * Date text as day, short month name and year; validateInput and the date picker parse and
	 * format with it, so the date labels must follow this pattern.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
	/**
	 * Twelve-hour time with an AM/PM marker, used by the time picker and passed to the alarm
	 * scheduler.
	 */
	static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reminder_create);
		
		// Get the screen title and assign the value
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getResources().getString(R.string.reminder));
		
		// Get the controls and assign the event handlers
		ImageView backButton = (ImageView) findViewById(R.id.back_iv);
		ImageView plusMed = (ImageView) findViewById(R.id.med_plus_iv);
		ImageView minusMed = (ImageView) findViewById(R.id.med_minus_iv);
		ImageView plusRem = (ImageView) findViewById(R.id.rem_plus_iv);
		ImageView minusRem = (ImageView) findViewById(R.id.rem_minus_iv);

		reminderToggle = (ImageView) findViewById(R.id.home_iv);
		searchField = (EditText) findViewById(R.id.search_et);
		startDateView = (TextView) findViewById(R.id.start_date_tv);
		endDateView = (TextView) findViewById(R.id.end_date_tv);
		medCountView = (TextView) findViewById(R.id.med_count_tv);
		reminderCountView = (TextView) findViewById(R.id.reminder_count);
		reminderList = (LinearLayout) findViewById(R.id.rem_list_ll);
		Button setReminderButton = (Button) findViewById(R.id.set_reminder_btn);
		
		typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
		
		backButton.setOnClickListener(this);
		plusMed.setOnClickListener(this);
		minusMed.setOnClickListener(this);
		plusRem.setOnClickListener(this);
		minusRem.setOnClickListener(this);

		reminderToggle.setOnClickListener(ReminderUpdate.this);
		searchField.setOnClickListener(ReminderUpdate.this);
		startDateView.setOnClickListener(ReminderUpdate.this);
		endDateView.setOnClickListener(ReminderUpdate.this);
		medCountView.setOnClickListener(ReminderUpdate.this);
		reminderCountView.setOnClickListener(ReminderUpdate.this);
		setReminderButton.setOnClickListener(ReminderUpdate.this);
		
		searchField.setTypeface(typeface);
		setReminderButton.setTypeface(typeface);
		
		reminderToggle.setVisibility(View.VISIBLE);
		
		// The caller must supply a Reminder parcelable under "REMINDER"; every read below goes
		// through it.
		Reminder update = getIntent().getParcelableExtra("REMINDER");
		reminderId = update.getId();
		medQuantity = update.getMedQty();
		// The count is taken from the sub reminder list so that the label matches the rows added
		// at the end of onCreate.
		reminderQuantity = update.getSubReminders().size();
		reminderEnabled = update.isEnabled();
		subReminders = update.getSubReminders();
		
		searchField.setText(update.getMedName());
		startDateView.setText(update.getStartDate());
		endDateView.setText(update.getEndDate());
		medCountView.setText(medQuantity + "");
		reminderCountView.setText(reminderQuantity + "");
		setReminderButton.setText(R.string.saveBtn);
		
		if(reminderEnabled)
		{
			reminderToggle.setImageResource(R.drawable.rem_on);
		}
		else
		{
			reminderToggle.setImageResource(R.drawable.rem_off);
		}
		
		// Adds one row per stored time, in list order, which makes the child count equal
		// reminderQuantity from the start.
		for (SubReminder sr : (List<SubReminder>) update.getSubReminders())
		{
			addTimeView(sr.getTime());
		}
	}
	
	// Adds another set reminder time view to the list
	private void addTimeView(String time)
	{
		// Find the layout of the item
		View timeItem = LayoutInflater.from(this).inflate(R.layout.rem_create_item, null);
		TextView tv = (TextView) timeItem.findViewById(R.id.time_tv);
		// The plus button passes null here, leaving the row empty until a time is picked;
		// validateInput rejects empty rows.
		tv.setText(time);
		// Each row's time view gets its own listener bound to that view, so a picked time is
		// written back to the right row.
		tv.setOnClickListener(new ReminderUpdateTimeListener(this, tv));
		reminderList.addView(timeItem);
	}
	
	// Removes the last added set reminder time view
	private void removeTimeView()
	{
		// Removes by index, so callers check that reminderQuantity is above zero and decrement it
		// only after this call, keeping the index on the last child.
		reminderList.removeViewAt(reminderQuantity - 1);
	}

	// Validates the input fields validations
	private boolean validateInput()
	{
		// The checks run in order and stop at the first failure, so each attempt shows one
		// message; text made only of spaces counts as empty.
		if (searchField.getText().toString().trim().length() == 0)
		{
			IxteNixUtils.showMessage(this, R.string.error_med_name_empty);
			return false;
		}
		else if (startDateView.getText().toString().trim().length() == 0)
		{
			IxteNixUtils.showMessage(this, R.string.error_start_date_empty);
			return false;
		}
		else if (endDateView.getText().toString().trim().length() == 0)
		{
			IxteNixUtils.showMessage(this, R.string.error_end_date_empty);
			return false;
		}
		else if (medQuantity == 0)
		{
			IxteNixUtils.showMessage(this, R.string.error_med_qty_empty);
			return false;
		}
		else if (reminderQuantity == 0)
		{
			IxteNixUtils.showMessage(this, R.string.error_rem_qty_empty);
			return false;
		}
		else
		{
			// If parsing throws, the error is only logged and the affected calendar keeps the
			// current time for the comparison.
			Calendar start = Calendar.getInstance();
			Calendar end = Calendar.getInstance();
			try
			{
				start.setTime(dateFormat.parse(startDateView.getText().toString().trim()));
				end.setTime(dateFormat.parse(endDateView.getText().toString().trim()));
			}
			catch (Exception e)
			{
				Log.e("COG", "Exception during parse the time in update reminder at: " + e.getMessage());
			}
	
			// Equal start and end dates pass; only a start later than the end is rejected.
			if (start.getTimeInMillis() > end.getTimeInMillis())
			{
				IxteNixUtils.showMessage(this, R.string.error_start_end_date);
				return false;
			}
			else
			{
				// Every time row must hold text, so a row added with the plus button must be given
				// a time before saving.
				for (int i = 0; i < reminderList.getChildCount(); i++)
				{
					View selected = reminderList.getChildAt(i);
					TextView tv = (TextView) selected.findViewById(R.id.time_tv);
					if (tv.getText().toString().trim().length() == 0)
					{
						IxteNixUtils.showMessage(this, R.string.error_rem_time_empty);
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	private void closeScreen()
	{
		finish();
		// Passing 0 for both animations closes the screen without a transition.
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK)
		{
			// 19 is the request code used when the search field opens ReminderMedList; the chosen
			// name comes back under "Medicine".
			if(requestCode == 19)
			{
				String selected = data.getStringExtra("Medicine");
				searchField.setText(selected);
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		closeScreen();
	}
	
	@Override
	public void onClick(View v)
	{
		// Closes the current screen if user clicks on Back button
		if (v.getId() == R.id.back_iv)
		{
			closeScreen();
		}
		// Enable or disable the reminder
		else if (v.getId() == R.id.home_iv)
		{
			// The image is switched while the flag still holds the old value, and the flag is
			// flipped afterwards.
			if (this.reminderEnabled)
			{
				reminderToggle.setImageResource(R.drawable.rem_off);
			}
			else
			{
				reminderToggle.setImageResource(R.drawable.rem_on);
			}
			
			this.reminderEnabled = !this.reminderEnabled;
		}
		// Open Search pop up to select Medicine
		else if (v.getId() == R.id.search_et)
		{
			Intent searchActivity = new Intent(ReminderUpdate.this, ReminderMedList.class);
			searchActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(searchActivity, 19);
		}
		// Select the start date
		else if (v.getId() == R.id.start_date_tv)
		{
			// The clicked label is the view the picker writes the chosen date into.
			DatePickerFragment dpr = new DatePickerFragment((TextView) v);
			dpr.show(getFragmentManager(), DatePickerFragment.class.getSimpleName());
		}
		// Select the end date
		else if (v.getId() == R.id.end_date_tv)
		{
			DatePickerFragment dpr = new DatePickerFragment((TextView) v);
			dpr.show(getFragmentManager(), TimePickerFragment.class.getSimpleName());
		}
		// Increase the medicine quantity
		else if (v.getId() == R.id.med_plus_iv)
		{
			// Pre-increment updates the field and the label in one step; there is no upper bound.
			medCountView.setText(++medQuantity + "");
		}
		// Descrese the medicine quantity
		else if (v.getId() == R.id.med_minus_iv)
		{
			// Stops at zero, and validateInput rejects a zero quantity on save.
			if (medQuantity > 0)
			{
				medCountView.setText(--medQuantity + "");
			}
		}
		// Add another reminder time
		else if (v.getId() == R.id.rem_plus_iv)
		{
			// Adds an empty row and raises the count together, so reminderQuantity keeps matching
			// the rows.
			addTimeView(null);
			reminderCountView.setText(++reminderQuantity + "");
		}
		// Remove the last reminder time
		else if (v.getId() == R.id.rem_minus_iv)
		{
			if (reminderQuantity > 0)
			{
				// The row is removed before the decrement because removeTimeView indexes with the
				// current count.
				removeTimeView();
				reminderCountView.setText(--reminderQuantity + "");
			}
		}
		// Save the reminder and reschedule its alarms
		else if (v.getId() == R.id.set_reminder_btn)
		{
			if (validateInput())
			{
				// Getting alarm manager instance
				AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				
				// Cancel the existing reminder alarms for this item
				for (SubReminder sr : subReminders)
				{
					Intent intent = new Intent(ReminderUpdate.this, ReminderAlarmPopUp.class);
					// Cancelling matches on the target activity and the request code, here the sub
					// reminder id plus 1000, so it finds only alarms registered with that same
					// code.
					PendingIntent pendingIntent = PendingIntent.getActivity(ReminderUpdate.this, sr.getId() + 1000, intent, 0);
					alarmMgr.cancel(pendingIntent);
				}

				// Get the sub reminder time from the list
				List<SubReminder> subItems = new ArrayList<SubReminder>();
				for (int i = 0; i < reminderList.getChildCount(); i++)
				{
					View selected = reminderList.getChildAt(i);
					TextView tv = (TextView) selected.findViewById(R.id.time_tv);
					// New sub reminders carry id 0 and only the trimmed time text from the row.
					SubReminder sr = new SubReminder(0, tv.getText().toString().trim(), 0);
					subItems.add(sr);
				}
				
				// The fresh current time is stored as the reminder's timestamp and then reused as
				// the base for scheduling.
				now = Calendar.getInstance();
				
				// Save the reminder in database
				ReminderDatabaseHelper reminderDatabaseHelper = new ReminderDatabaseHelper(this);
				// Type and colour are fixed to Tablet and White, and the saved count is
				// reminderQuantity, which equals the number of rows collected above.
				Reminder reminder = new Reminder(reminderId, searchField.getText().toString(), startDateView.getText().toString(), endDateView.getText().toString(), medQuantity, "Tablet", "White", reminderQuantity, reminderEnabled, now.getTimeInMillis(), subItems);
				reminderDatabaseHelper.updateReminder(reminder);
				
				// Enabling this reminder
				if (reminderEnabled)
				{
					// Add a minute to current time
					now.setTimeInMillis(now.getTimeInMillis() + 60000);
	
					// Enable alarm for each sub reminder item
					for (SubReminder sri : (List<SubReminder>) reminder.getSubReminders())
					{
						// Each sub reminder of the saved object is scheduled from the shifted now,
						// and the shared date and time formats are passed along with it.
						IxteNixUtils.scheduleReminderAlarm(this, alarmMgr, reminder, sri, now, dateFormat, timeFormat);
					}
				}
				
				// Notify success and close screen
				setResult(Activity.RESULT_OK);
				// Runs after setResult, so the caller receives RESULT_OK once the reminder is
				// saved.
				closeScreen();
			}
		}
	}

	/**
	 * Dialog that edits a time label through the shared pickedDate: it seeds the clock from the
	 * label's text and writes the formatted choice back.
	 */
	@SuppressLint("ValidFragment")
	public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
	{
		private TextView timeTextView;

		public TimePickerFragment(TextView timeTextView)
		{
			this.timeTextView = timeTextView;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			try
			{
				String time = timeTextView.getText().toString().trim();
				// Empty text replaces pickedDate with the current time instead of parsing.
				if (time.length() != 0)
				{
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
			// Only the hour and minute change before the whole calendar is formatted with
			// timeFormat; for example, hour 14 and minute 5 show as 02:05 PM.
			ReminderUpdate.pickedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
			ReminderUpdate.pickedDate.set(Calendar.MINUTE, minute);
			timeTextView.setText(ReminderUpdate.timeFormat.format(ReminderUpdate.pickedDate.getTimeInMillis()));
		}
	}

	@SuppressLint("ValidFragment")
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		private TextView dateTextView;

		/**
		 * With this constructor dateTextView stays null, and onDateSet checks for that before
		 * writing.
		 */
		public DatePickerFragment()
		{
		}

		public DatePickerFragment(TextView dateTextView)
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
					// The label's date seeds the dialog, so reopening the picker starts on the
					// value already chosen.
					ReminderUpdate.pickedDate.setTime(ReminderUpdate.dateFormat.parse(date));
				}
				else
				{
					ReminderUpdate.pickedDate = Calendar.getInstance();
				}
			}
			catch (Exception e)
			{
				Log.e("COG", "Exception during parse the date in update reminder at: " + e.getMessage());
			}
		
			// Show the date picker
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, ReminderUpdate.pickedDate.get(Calendar.YEAR), ReminderUpdate.pickedDate.get(Calendar.MONTH), ReminderUpdate.pickedDate.get(Calendar.DAY_OF_MONTH));
			// Days before the static now are blocked; that value is the class load time or the
			// time of the last save.
			dialog.getDatePicker().setMinDate(ReminderUpdate.now.getTimeInMillis());
		
			return dialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// The month arrives zero-based, the same as Calendar, so it is stored directly.
			ReminderUpdate.pickedDate.set(year, month, day);
			if (dateTextView != null)
				dateTextView.setText(ReminderUpdate.dateFormat.format(ReminderUpdate.pickedDate.getTimeInMillis()));
		}
	}
}
