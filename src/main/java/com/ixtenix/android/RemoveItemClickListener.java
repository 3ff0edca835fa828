/*
 * Click handler for one prescription thumbnail that opens the remove-confirmation prompt for its
 * stored index instead of removing the prescription directly.
 */
package com.ixtenix.android;

import android.view.View;

class RemoveItemClickListener implements android.view.View.OnClickListener {

   final MyMedicineOrder activity;

   final int index;

   RemoveItemClickListener(MyMedicineOrder mymedicineorder, int i) {
      this.activity = mymedicineorder;
      this.index = i;
   }

   public void onClick(View view) {
      activity.showRemovePrescriptionDialog(index);
   }
}
