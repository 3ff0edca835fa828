/*
 * Opens GenericMedDetail for one Generic item without a transition animation, passing the
 * adapter's trigger and the item as extras. Putting the Generic in the intent compiles only if it
 * matches one of Intent's putExtra overloads, such as Parcelable or Serializable.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.GenericMedDetail;
import com.ixtenix.android.constant.Generic;

class GenericClickListener implements View.OnClickListener {

    final GenericAdapter adapter;
    final Generic generic;

    GenericClickListener(GenericAdapter adapter, Generic generic) {
        this.adapter = adapter;
        this.generic = generic;
    }

    @Override
    public void onClick(View view) {
        Intent detailPage = new Intent(adapter.activity, GenericMedDetail.class);
        detailPage.putExtra("TRIGGER", adapter.trigger);
        detailPage.putExtra("GENERIC", generic);
        detailPage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        adapter.activity.startActivity(detailPage);
    }
}
