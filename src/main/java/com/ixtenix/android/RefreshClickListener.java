/*
 * Click handler that asks the order screen to show its add-more-prescription dialog and does
 * nothing else.
 */
package com.ixtenix.android;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {

   final MyMedicineOrder activity;

   RefreshClickListener(MyMedicineOrder mymedicineorder) {
      this.activity = mymedicineorder;
   }

   public void onClick(View view) {
      activity.showAddMorePrescriptionDialog();
   }
}
