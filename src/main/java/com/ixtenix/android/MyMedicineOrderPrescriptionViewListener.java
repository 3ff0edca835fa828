/*
 * Click handler bound to one position in MyMedicineOrder's prescription list. It opens
 * ViewPrescription for that single prescription, not the whole list, with no transition animation.
 */
package com.ixtenix.android;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.constant.Prescription;

/**
 * When a prescription image is clicked.
 * Open the ViewPrescription page with the ordered prescriptions.
 */
class MyMedicineOrderPrescriptionViewListener implements View.OnClickListener {

    final MyMedicineOrder context;
    final int index;

    MyMedicineOrderPrescriptionViewListener(MyMedicineOrder context, int index) {
        this.context = context;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ViewPrescription.class);
        // The prescription's code goes under IMAGE. The index is fixed when the listener is built,
        // so if the list shrinks afterwards, get throws IndexOutOfBoundsException.
        intent.putExtra("IMAGE", ((Prescription) this.context.prescriptions.get(index)).getCode());
        intent.putExtra("TITLE", this.context.getString(R.string.view_prescription));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.context.startActivity(intent);
    }
}
