/*
 * Copies the date chosen in a date picker into the update screen's year, month and day fields and
 * its calendar, then shows the date in the document date view using the screen's date format. The
 * month is passed on exactly as the picker gives it.
 */
package com.ixtenix.android;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class MediDocUpdateDateListener
  implements DatePickerDialog.OnDateSetListener
{
  final MediDocUpdate activity;
  
  MediDocUpdateDateListener(MediDocUpdate activity)
  {
    this.activity = activity;
  }
  
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
  {
    this.activity.year = year;
    this.activity.month = monthOfYear;
    this.activity.day = dayOfMonth;
    this.activity.calendar.set(this.activity.year, this.activity.month, this.activity.day);
    this.activity.docDateView.setText(this.activity.dateFormat.format(this.activity.calendar.getTime()));
  }
}
