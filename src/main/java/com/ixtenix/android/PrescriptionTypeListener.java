/*
 * Keeps the prescription comment field in step with the selected radio option. One option opens
 * the field for free text, and any other option copies its label into the field and hides it.
 */
package com.ixtenix.android;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class PrescriptionTypeListener implements RadioGroup.OnCheckedChangeListener {

    final MyPrescription prescription;

    PrescriptionTypeListener(MyPrescription activity) {
        this.prescription = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getCheckedRadioButtonId() == R.id.c02_rb) {
            // Cleared so the user starts typing from an empty field.
            prescription.commentEdit.setText("");
            prescription.commentEdit.setVisibility(View.VISIBLE);
        } else {
            // The hidden field still carries the chosen label, so the same field holds the comment
            // in either case.
            prescription.commentEdit.setText(((RadioButton) prescription.findViewById(checkedId)).getText().toString());
            prescription.commentEdit.setVisibility(View.GONE);
        }
    }

}
