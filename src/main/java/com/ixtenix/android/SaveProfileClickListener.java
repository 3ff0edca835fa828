/*
 * Validates the add-or-edit child dialog and submits it through a SaveVaccinationProfileTask. An
 * empty trimmed name or birth date shows an error and keeps the dialog open. Otherwise the dialog
 * closes, the birth date text is parsed with the activity's shared dateFormat into its shared
 * selectedDate calendar, and a JSON body with profile type, name, gender, birth millis and blood
 * group is built. With no loaded profile it sends AddVaccinationProfile; otherwise it adds the
 * profile id and sends UpdateVaccinationProfile.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

import org.json.JSONObject;

class SaveProfileClickListener implements View.OnClickListener {
    final VaccinationChild child;
    final EditText nameInput;
    final TextView dobInput;
    final Dialog dialog;
    final Spinner bloodGroupSpinner;

    SaveProfileClickListener(VaccinationChild child, EditText nameInput,
                             TextView dobInput, Dialog dialog, Spinner bloodGroupSpinner) {
        this.child = child;
        this.nameInput = nameInput;
        this.dobInput = dobInput;
        this.dialog = dialog;
        this.bloodGroupSpinner = bloodGroupSpinner;
    }

    @Override
    public void onClick(View v) {
        // The name is checked before the date, so only one error shows at a time.
        if (nameInput.getText().toString().trim().length() == 0) {
            IxteNixUtils.showMessage(child, R.string.error_child_name_empty);
        } else if (dobInput.getText().toString().trim().length() == 0) {
            IxteNixUtils.showMessage(child, R.string.error_dob_date_empty);
        } else {
            try {
                // The dialog closes before parsing, so a date that fails to parse leaves it closed
                // with only a log entry.
                dialog.dismiss();
                VaccinationChild.selectedDate.setTime(VaccinationChild.dateFormat.parse(dobInput.getText().toString().trim()));
                JSONObject jInput = new JSONObject();
                jInput.put("profileType", "Child");
                jInput.put("name", nameInput.getText().toString().trim());
                // Only the exact label "Boy" becomes male; any other non-null label becomes
                // female, and a null label throws into the catch below.
                jInput.put("gender", child.genderLabel.equals("Boy") ? "male" : "female");
                jInput.put("dob", VaccinationChild.selectedDate.getTimeInMillis());
                jInput.put("bloodGroup", bloodGroupSpinner.getSelectedItem().toString());
                if (child.profile == null) {
                    // "FromDialog" makes the task post this body unchanged.
                    new SaveVaccinationProfileTask(child).execute("FromDialog", "AddVaccinationProfile", jInput.toString());
                } else {
                    jInput.put("id", child.profileId);
                    new SaveVaccinationProfileTask(child).execute("FromDialog", "UpdateVaccinationProfile", jInput.toString());
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during create json in VaccinationChild at: " + e.getMessage());
            }
        }
    }
}
