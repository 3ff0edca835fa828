/*
 * Hands the tapped medicine name back as extra "Medicine" with RESULT_OK and finishes the
 * adapter's activity; any exception is only logged.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

 class MedicineNameClickListener implements View.OnClickListener {

    final MedicineNameAdapter adapter;
    final String name;

    MedicineNameClickListener(MedicineNameAdapter adapter,String name) {
        this.adapter = adapter;
        this.name=name;
    }

    public void onClick(View v) {

        try {
            adapter.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Medicine",name));
            adapter.activity.finish();
        } catch (Exception e) {

            Log.e("Error", e.toString());
        }

    }

}
