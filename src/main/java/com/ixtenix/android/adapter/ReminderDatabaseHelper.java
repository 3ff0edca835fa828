/*
 * Stores reminders in a SQLite database with two tables: one row per reminder, and its times as
 * sub_reminder rows linked by rem_id. Each public method opens the writable database, does its
 * work through the private helpers, and closes the database itself. The helpers take the database
 * that is already open. Writes store the main row first and then rewrite its sub reminders. The
 * today and next queries load every reminder, filter them by enabled state and by date range
 * parsed as "dd MMM yyyy", split each into one entry per sub reminder, and sort the result by
 * Reminder's natural ordering.
 */
package com.ixtenix.android.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixtenix.android.constant.Reminder;
import com.ixtenix.android.constant.SubReminder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ReminderDatabaseHelper extends SQLiteOpenHelper {

	public ReminderDatabaseHelper(Context context) {
		// The database name is "ixtenix" at schema version 1. Changing the version runs onUpgrade
		// or onDowngrade, and both of them wipe all stored data.
		super(context, "ixtenix", null, 1);
	}

	/**
	 * Reads every reminder id in ascending order and returns the last one, which is the largest.
	 * It returns 0 when the table is empty. insertReminder relies on this to find the id of the
	 * row it has just added.
	 */
	private int getLastReminderId(SQLiteDatabase database) {
		int lastReminderId = 0;
		Cursor cursor = database.query("reminder", new String[] { "_id" }, null,
				null, null, null, "_id ASC");
		if (cursor != null) {
			if (cursor.moveToLast()) {
				lastReminderId = cursor.getInt(0);
			}
			cursor.close();
		}
		return lastReminderId;
	}

	private List loadSubReminders(SQLiteDatabase database, int reminderId) {
		List subReminders = new ArrayList();
		// The id is an int, so concatenating it into the selection only ever adds digits.
		Cursor cursor = database.query("sub_reminder", null, "rem_id="
				+ reminderId, null, null, null, "_id ASC");
		if (cursor != null) {
			// Returns an empty list when the reminder has no sub reminders.
			if (cursor.moveToFirst()) {
				do {
					subReminders.add(new SubReminder(cursor.getInt(cursor
							.getColumnIndex("_id")), cursor.getString(cursor
							.getColumnIndex("time")), cursor.getInt(cursor
							.getColumnIndex("rem_id"))));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return subReminders;
	}

	/**
	 * Each sub reminder is stored with only its time and the given reminderId. Its own id is
	 * ignored, because the table assigns a new one. Insert results are not checked.
	 */
	private void insertSubReminders(SQLiteDatabase database,
			List subReminders, int reminderId) {
		Iterator iterator = subReminders.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			SubReminder subReminder = (SubReminder) iterator.next();
			ContentValues contentValues = new ContentValues();
			contentValues.put("time", subReminder.getTime());
			contentValues.put("rem_id", reminderId);
			database.insert("sub_reminder", null, contentValues);
		} while (true);
	}

	/**
	 * Removes every time row of one reminder; updateReminder calls it before re-inserting the
	 * current times.
	 */
	private void deleteSubReminders(SQLiteDatabase database, int reminderId) {
		database.delete("sub_reminder", "rem_id=?",
				new String[] { String.valueOf(reminderId) });
	}

	/**
	 * Returns null when no reminder has this id. Its sub reminders are queried first either way.
	 * Because _id is unique, moveToLast lands on the single match.
	 */
	public Reminder getReminder(int reminderId) {
		SQLiteDatabase database = getWritableDatabase();
		List subReminders = loadSubReminders(database, reminderId);
		Cursor cursor = database.query("reminder", null, "_id=" + reminderId,
				null, null, null, null);
		Reminder reminder = null;
		if (cursor != null) {
			if (cursor.moveToLast()) {
				reminder = new Reminder(cursor.getInt(cursor
						.getColumnIndex("_id")), cursor.getString(cursor
						.getColumnIndex("med_name")), cursor.getString(cursor
						.getColumnIndex("start_date")), cursor.getString(cursor
						.getColumnIndex("end_date")), cursor.getInt(cursor
						.getColumnIndex("med_qty")), cursor.getString(cursor
						.getColumnIndex("med_type")), cursor.getString(cursor
						.getColumnIndex("med_color")), cursor.getInt(cursor
						.getColumnIndex("rem_qty")), cursor.getInt(cursor
						.getColumnIndex("enabled")) == 1, cursor.getLong(cursor
						.getColumnIndex("created_at")), subReminders);
			}
			cursor.close();
		}
		database.close();
		return reminder;
	}

	/**
	 * Both ids must match; otherwise the result is null.
	 */
	public SubReminder getSubReminder(int subReminderId, int reminderId) {
		SQLiteDatabase database = getWritableDatabase();
		SubReminder subReminder = null;
		Cursor cursor = database
				.query("sub_reminder", null, "_id=? AND rem_id=?", new String[] {
						String.valueOf(subReminderId),
						String.valueOf(reminderId) }, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				subReminder = new SubReminder(cursor.getInt(cursor
						.getColumnIndex("_id")), cursor.getString(cursor
						.getColumnIndex("time")), cursor.getInt(cursor
						.getColumnIndex("rem_id")));
			}
			cursor.close();
		}
		database.close();
		return subReminder;
	}

	/**
	 * Runs one extra sub_reminder query per reminder on the same open database, and closes the
	 * database only after all of them. Rows are ordered by ascending _id.
	 */
	public List getAllReminders() {
		SQLiteDatabase database = getWritableDatabase();
		List reminders = new ArrayList();
		Cursor cursor = database.query("reminder", null, null, null, null,
				null, "_id ASC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int reminderId = cursor
							.getInt(cursor.getColumnIndex("_id"));
					List subReminders = loadSubReminders(database, reminderId);
					reminders.add(new Reminder(reminderId, cursor
							.getString(cursor.getColumnIndex("med_name")),
							cursor.getString(cursor
									.getColumnIndex("start_date")), cursor
									.getString(cursor
											.getColumnIndex("end_date")),
							cursor.getInt(cursor.getColumnIndex("med_qty")),
							cursor.getString(cursor.getColumnIndex("med_type")),
							cursor.getString(cursor.getColumnIndex("med_color")),
							cursor.getInt(cursor.getColumnIndex("rem_qty")),
							cursor.getInt(cursor.getColumnIndex("enabled")) == 1,
							cursor.getLong(cursor.getColumnIndex("created_at")),
							subReminders));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		database.close();
		return reminders;
	}

	/**
	 * created_at is written only here; updateReminder leaves it untouched.
	 */
	public void insertReminder(Reminder reminder) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("med_name", reminder.getMedName());
		contentValues.put("start_date", reminder.getStartDate());
		contentValues.put("end_date", reminder.getEndDate());
		contentValues.put("med_qty", reminder.getMedQty());
		contentValues.put("med_type", reminder.getMedType());
		contentValues.put("med_color", reminder.getMedColor());
		contentValues.put("rem_qty", reminder.getRemQty());
		contentValues.put("enabled", reminder.isEnabled() ? 1 : 0);
		contentValues.put("created_at", reminder.getCreatedAt());
		SQLiteDatabase database = getWritableDatabase();
		long inserted = database
				.insert("reminder", null, contentValues);
		// insert returns -1 on failure, so the sub reminders and id are set only after a stored
		// row.
		if (inserted > 0) {
			int reminderId = getLastReminderId(database);
			if (reminderId > 0) {
				insertSubReminders(database, reminder.getSubReminders(),
						reminderId);
			}
			// The caller's object receives the new id and the stored sub reminders, which now
			// carry their database ids.
			reminder.setId(reminderId);
			reminder.setSubReminders(loadSubReminders(database, reminderId));
		}
		database.close();
	}

	/**
	 * dayStartTime is the current moment, not midnight. A reminder is kept when it is enabled, its
	 * start date's midnight is not after now, and the end of its end date is not before now.
	 */
	public List getTodaysReminders() {
		Calendar calendarFrom = Calendar.getInstance();
		Calendar calendarTo = Calendar.getInstance();
		long dayStartTime = calendarFrom.getTimeInMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
		List reminders = getAllReminders();
		List todaysReminders = new ArrayList();
		Iterator iterator = reminders.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			Reminder reminder = (Reminder) iterator.next();
			try {
				// A date that is null or not in "dd MMM yyyy" form throws; the reminder is logged
				// and skipped. Month names are parsed in the default locale.
				calendarFrom.setTime(dateFormat.parse(reminder.getStartDate()));
				calendarTo.setTime(dateFormat.parse(reminder.getEndDate()));
				// This makes the end date inclusive: a parsed midnight plus 86400000 ms (24 h)
				// minus 1 ms is the last millisecond of that day.
				calendarTo.setTimeInMillis((calendarTo.getTimeInMillis() + 86400000L) - 1L);
				if (reminder.isEnabled()
						&& calendarFrom.getTimeInMillis() <= dayStartTime
						&& calendarTo.getTimeInMillis() >= dayStartTime) {
					todaysReminders.add(reminder);
				}
			} catch (Exception ex) {
				Log.e("COG",
						"Exception during parse the date to get todays reminder at: "
								+ ex.getMessage());
			}
		} while (true);
		List sortedReminders = new ArrayList();
		Iterator iterator1 = todaysReminders.iterator();
		do {
			if (!iterator1.hasNext()) {
				break;
			}
			Reminder reminder = (Reminder) iterator1.next();
			// One entry per sub reminder, each holding only that sub reminder
			for (Iterator subIterator = reminder.getSubReminders().iterator(); subIterator
					.hasNext();) {
				List singleSubReminder = new ArrayList();
				singleSubReminder.add(subIterator.next());
				sortedReminders.add(new Reminder(reminder
					.getId(), reminder.getMedName(), reminder.getStartDate(),
					reminder.getEndDate(), reminder.getMedQty(), reminder
							.getMedType(), reminder.getMedColor(), reminder
							.getRemQty(), reminder.isEnabled(), reminder
							.getCreatedAt(), singleSubReminder));
			}
		} while (true);
		// Each entry holds a single time, so sorting orders the day's doses by whatever Reminder's
		// compareTo compares.
		Collections.sort(sortedReminders);
		return sortedReminders;
	}

	/**
	 * The sub reminders are replaced only when a reminder row was updated. They are deleted,
	 * re-inserted and reloaded, so each update gives them new ids.
	 */
	public void updateReminder(Reminder reminder) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("med_name", reminder.getMedName());
		contentValues.put("start_date", reminder.getStartDate());
		contentValues.put("end_date", reminder.getEndDate());
		contentValues.put("med_qty", reminder.getMedQty());
		contentValues.put("med_type", reminder.getMedType());
		contentValues.put("med_color", reminder.getMedColor());
		contentValues.put("rem_qty", reminder.getRemQty());
		contentValues.put("enabled", reminder.isEnabled() ? 1 : 0);
		SQLiteDatabase database = getWritableDatabase();
		int i = database.update("reminder", contentValues,
				"_id=?", new String[] { String.valueOf(reminder.getId()) });
		if (i > 0) {
			deleteSubReminders(database, reminder.getId());
			insertSubReminders(database, reminder.getSubReminders(),
					reminder.getId());
			reminder.setSubReminders(loadSubReminders(database,
					reminder.getId()));
		}
		database.close();
	}

	/**
	 * Works like getTodaysReminders but without the start date check, so reminders that have not
	 * begun yet also count. It returns the first entry after sorting, or null when none is left.
	 */
	public Reminder getNextReminder() {
		Calendar calendarFrom = Calendar.getInstance();
		Calendar calenderTo = Calendar.getInstance();
		long dayStartTime = calendarFrom.getTimeInMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
		List reminders = getAllReminders();
		List nextReminderList = new ArrayList();
		Iterator iterator = reminders.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			Reminder reminder = (Reminder) iterator.next();
			try {
				calenderTo.setTime(dateFormat.parse(reminder.getEndDate()));
				calenderTo.setTimeInMillis((calenderTo.getTimeInMillis() + 86400000L) - 1L);
				if (reminder.isEnabled()
						&& calenderTo.getTimeInMillis() >= dayStartTime) {
					nextReminderList.add(reminder);
				}
			} catch (Exception ex) {
				Log.e("COG",
						"Exception during parse the date to get todays reminder at: "
								+ ex.getMessage());
			}
		} while (true);
		List nextReminders = new ArrayList();
		Iterator iterator1 = nextReminderList.iterator();
		do {
			if (!iterator1.hasNext()) {
				break;
			}
			Reminder reminder = (Reminder) iterator1.next();
			// One entry per sub reminder, each holding only that sub reminder
			for (Iterator subIterator = reminder.getSubReminders().iterator(); subIterator
					.hasNext();) {
				List singleSubReminder = new ArrayList();
				singleSubReminder.add(subIterator.next());
				nextReminders.add(new Reminder(reminder.getId(),
					reminder.getMedName(), reminder.getStartDate(), reminder
							.getEndDate(), reminder.getMedQty(), reminder
							.getMedType(), reminder.getMedColor(), reminder
							.getRemQty(), reminder.isEnabled(), reminder
							.getCreatedAt(), singleSubReminder));
			}
		} while (true);
		Collections.sort(nextReminders);
		return !nextReminders.isEmpty() ? (Reminder) nextReminders.get(0) : null;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// rem_id is a plain INTEGER with no foreign key; the link between the two tables is kept
		// only by the code above.
		database.execSQL("CREATE TABLE reminder(_id INTEGER PRIMARY KEY AUTOINCREMENT,med_name TEXT,start_date TEXT,end_date TEXT,med_qty INTEGER,med_type TEXT,med_color TEXT,rem_qty INTEGER,enabled INTEGER,created_at INTEGER)");
		database.execSQL("CREATE TABLE sub_reminder(_id INTEGER PRIMARY KEY AUTOINCREMENT,time TEXT,rem_id INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Upgrading drops both tables and recreates them empty, so every stored reminder is lost.
		database.execSQL("DROP TABLE IF EXISTS reminder");
		database.execSQL("DROP TABLE IF EXISTS sub_reminder");
		onCreate(database);

	}

	@Override
	public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Downgrading does the same drop and recreate as an upgrade.
		database.execSQL("DROP TABLE IF EXISTS reminder");
		database.execSQL("DROP TABLE IF EXISTS sub_reminder");
		onCreate(database);
	}
}
