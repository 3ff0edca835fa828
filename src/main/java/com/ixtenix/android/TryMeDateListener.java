/*
 * Applies a date picked in the Try Me date dialog. It copies the day into the page's fields and
 * calendar while keeping the stored hour and minute, then refreshes the date text and slots unless
 * the day is a Sunday. The fields are set before the Sunday check, so they hold the picked day
 * even when it is rejected.
 */
package com.ixtenix.android;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TryMeDateListener implements DatePickerDialog.OnDateSetListener {

    final TryMe tryMe;

    TryMeDateListener(TryMe page) {
        this.tryMe = page;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        tryMe.year = year;
        tryMe.month = month;
        tryMe.day = day;
        tryMe.calendar.set(tryMe.year, tryMe.month, tryMe.day, tryMe.hour, tryMe.minute);
        if (tryMe.calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            tryMe.dateText.setText(new SimpleDateFormat("dd-MMM-yyyy").format(tryMe.calendar.getTime()));
            tryMe.showSlots();
        } else {
            Toast.makeText(tryMe, R.string.msg_sunday_exclude, Toast.LENGTH_SHORT).show();
        }
    }

}
