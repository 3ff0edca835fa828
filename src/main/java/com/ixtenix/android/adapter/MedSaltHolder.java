/*
 * Caches the two text views of one MedSaltAdapter row; it is stored as the row view's tag.
 */
package com.ixtenix.android.adapter;

import android.widget.TextView;

public class MedSaltHolder {

    final MedSaltAdapter adapter;

    TextView firstText;

    TextView secondText;

    public MedSaltHolder(MedSaltAdapter adapter) {
        this.adapter = adapter;
    }
}
