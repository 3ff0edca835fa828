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
 * Suppressed because the constructor takes a TextView. Android recreates fragments through a
 * no-argument constructor, which this class does not have.
 */
@SuppressLint("ValidFragment")
public class VaccinationChild$DatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    private TextView dateField;

    public VaccinationChild$DatePickerFragment(TextView tv) {

        dateField = tv;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        try {

            // Prefills the picker from the field. A parse failure is logged and selectedDate keeps
            // its previous value.
            String strdate = dateField.getText().toString().trim();

            if (strdate.length() != 0) {

                VaccinationChild.selectedDate.setTime(VaccinationChild.dateFormat.parse(strdate));

            } else {

                // Replaces the shared static instance.
                VaccinationChild.selectedDate = Calendar.getInstance();
            }

        } catch (Exception e) {

            Log.e("COG", "Exception during parse the date in vaccination child at: " + e.getMessage());
        }

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, VaccinationChild.selectedDate.get(Calendar.YEAR), VaccinationChild.selectedDate.get(Calendar.MONTH), VaccinationChild.selectedDate.get(Calendar.DATE));

        // The newest date allowed is today as taken at class load.
        dialog.getDatePicker().setMaxDate(VaccinationChild.today.getTimeInMillis());

        return dialog;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {

        // clear() drops the time of day, so a pick of today (midnight) still passes the <= check.
        VaccinationChild.selectedDate.clear();
        VaccinationChild.selectedDate.set(year, month, day);

        if (VaccinationChild.selectedDate.getTimeInMillis() <= VaccinationChild.today.getTimeInMillis())
            dateField.setText(VaccinationChild.dateFormat.format(VaccinationChild.selectedDate.getTimeInMillis()));
    }
}
