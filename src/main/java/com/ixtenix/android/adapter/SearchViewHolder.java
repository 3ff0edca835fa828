package com.ixtenix.android.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View container for the search adapter.
 */
class SearchViewHolder {

    /** Icon for prescription. */
    ImageView prescIcon;

    /** Icon for button. */
    ImageView plusButton;

    /** Icon for button. */
    ImageView minusButton;

    /** Medicine Name. */
    TextView name;

    /** Medicine manufacturer. */
    TextView manufacturer;

    /** MedicineDrugForm. */
    TextView packSizeDrugForm;

    /** Pack form. */
    TextView packForm;

    /** Price. */
    TextView price;

    /** DiscPrice. */
    TextView discPrice;

    /** Count of pills, to be ordered. */
    TextView count;

    /** Display Picture. */
    ImageView medImage;

    /** Row layout. */
    RelativeLayout detailLayout;

	/**
	 * Set once at construction. The click listeners keep this holder, so it lives as long as the
	 * listeners built in that bind.
	 */
	final GenericSearchAdapter adapter;
    
	SearchViewHolder(GenericSearchAdapter medicineSearchAdapter)
	{
		this.adapter = medicineSearchAdapter;
	}
    
}
