/*
 * Click handler that opens a date picker fragment writing into the given text view.
 */
package com.ixtenix.android;

import android.view.View;
import android.widget.TextView;

class DatePickerClickListener implements View.OnClickListener {
    final VaccinationChild child;
    final TextView dateView;

    DatePickerClickListener(VaccinationChild child, TextView dateView) {
        this.child = child;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        VaccinationChild.DatePickerFragment datePicker = new VaccinationChild.DatePickerFragment(dateView);
        // The fragment's simple class name is the transaction tag, and the activity's fragment
        // manager hosts it.
        datePicker.show(child.getFragmentManager(), VaccinationChild.DatePickerFragment.class.getSimpleName());
    }
}
