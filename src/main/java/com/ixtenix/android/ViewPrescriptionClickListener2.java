/*
 * Click handler bound to one prescription position that opens ViewPrescription for that
 * prescription's path, titled with the view-prescription string and with no transition animation.
 */
package com.ixtenix.android;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.constant.Prescription;

class ViewPrescriptionClickListener2 implements View.OnClickListener {

    final VaccinationChild child;
    final int index;

    ViewPrescriptionClickListener2(VaccinationChild child, int index) {
        this.child = child;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent iPrescription = new Intent(child, ViewPrescription.class);
        // The list is read at click time, so whichever prescription sits at index then is shown;
        // an index past the end throws.
        iPrescription.putExtra("IMAGE", ((Prescription) child.prescriptions.get(index)).getPath());
        iPrescription.putExtra("TITLE", child.getString(R.string.view_prescription));
        iPrescription.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        child.startActivity(iPrescription);
    }

}
