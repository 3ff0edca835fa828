/*
 * Holds the name TextView for one row while MedicineNameAdapter binds it.
 */
package com.ixtenix.android.adapter;

import android.widget.TextView;

 class MedicineNameViewHolder {

    final MedicineNameAdapter adapter;

    MedicineNameViewHolder(MedicineNameAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameView;
}
