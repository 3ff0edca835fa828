/*
 * Handles the cancel button of the vaccine cancel dialog. It closes the dialog, then builds a JSON
 * body from the booking id and the text of the checked reason button. It hands that body, as a
 * string, to a VaccineBookingCancelTask bound to the adapter.
 */
package com.ixtenix.android.adapter;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixtenix.android.constant.VaccineBooked;

import org.json.JSONObject;

class CancelOrderClickListener implements View.OnClickListener {

    final VaccineDueAdapter adapter;
    final VaccineBooked booking;
    final Dialog dialog;
    final RadioGroup reasonGroup;

    CancelOrderClickListener(VaccineDueAdapter adapter, Dialog dialog, VaccineBooked booking, RadioGroup reasonGroup) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.booking = booking;
        this.reasonGroup = reasonGroup;

    }

    public void onClick(View v) {

        try {

            dialog.dismiss();

            JSONObject cancelObj = new JSONObject();
            cancelObj.put("id", booking.getId());
            // The reason is read through the dialog after dismiss. With no button checked, the
            // lookup finds no view, the call throws, and the catch below logs it, so no task is
            // started.
            CharSequence cancelReason = ((RadioButton) dialog.findViewById(reasonGroup
                    .getCheckedRadioButtonId())).getText();
            cancelObj.put("reason", cancelReason);

            VaccineBookingCancelTask cancelTask = new VaccineBookingCancelTask(adapter);
            cancelTask.execute(cancelObj.toString());

        } catch (Exception e) {
            Log.e("COG",
                    "Exception during create json to cancel vaccine booking order at: "
                            + e.getMessage());
        }

    }
}
