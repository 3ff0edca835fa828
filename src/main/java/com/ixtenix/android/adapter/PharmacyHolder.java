/*
 * Finds the views of one pharmacy row when it is constructed; PharmacyAdapter builds one on each
 * getView call.
 */
package com.ixtenix.android.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtenix.android.R;

public class PharmacyHolder {

    final PharmacyAdapter adapter;

    TextView nameView;

    TextView discountView;

    TextView deliveryView;

    TextView ratingView;

    Button selectButton;

    PharmacyHolder(PharmacyAdapter adapter, View view) {
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(R.id.name_tv);
        this.discountView = (TextView) view.findViewById(R.id.discount_tv);
        this.deliveryView = (TextView) view.findViewById(R.id.del_time_tv);
        this.ratingView = (TextView) view.findViewById(R.id.rating_tv);
        this.selectButton = (Button) view.findViewById(R.id.select_btn);
        // Applies to this row's select button the typeface the adapter loaded once from its
        // assets, so each row does not load the font again.
        this.selectButton.setTypeface(this.adapter.typeface);
    }
}
