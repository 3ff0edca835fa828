/*
 * Opens the adapter's cancel dialog for the booking bound to the clicked remove icon, leaving all
 * dialog building to VaccineDueAdapter.showCancelDialog.
 */
package com.ixtenix.android.adapter;

import android.view.View;

import com.ixtenix.android.constant.VaccineBooked;

class VaccineRemoveClickListener implements View.OnClickListener {

    final VaccineDueAdapter adapter;
    final VaccineBooked booking;

    VaccineRemoveClickListener(VaccineDueAdapter adapter, VaccineBooked booking) {

        this.adapter = adapter;
        this.booking = booking;

    }

    public void onClick(View v) {
        adapter.showCancelDialog(booking);
    }
}
