package com.ixtenix.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one booking row.
 */
class VaccineBookedViewHolder {

    final VaccineDueAdapter adapter;

    VaccineBookedViewHolder(VaccineDueAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameText;
    TextView dateText;
    TextView timeText;
    ImageView icon;
}
