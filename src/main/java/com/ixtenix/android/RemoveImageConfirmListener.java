/*
 * Confirm handler for deleting one prescription image. It removes the prescription at the index
 * captured when the prompt was built and clears the gallery views. It then refreshes the "(count)"
 * label, rebuilds the gallery from the remaining list, and shows the upload button unless uploads
 * are disabled.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

import com.ixtenix.android.utilities.IxteNixUtils;

class RemoveImageConfirmListener implements android.content.DialogInterface.OnClickListener {

   final MyMedicineOrder activity;

   final int index;

   RemoveImageConfirmListener(MyMedicineOrder mymedicineorder, int i) {
      this.activity = mymedicineorder;
      this.index = i;
   }

   public void onClick(DialogInterface dialoginterface, int i) {
      // Removal by position shifts every later prescription down by one, so the index must still
      // match the list as it was when the prompt opened.
      activity.prescriptions.remove(index);
      activity.imageGallery.removeAllViews();
      activity.pendingScroll = false;
      activity.prescriptionCountText.setText((new StringBuilder("(")).append(IxteNixUtils.formatItemCount(activity, activity.prescriptions.size())).append(")").toString());
      activity.populatePrescriptions();
      if (!activity.uploadDisabled) {
         // 0 is View.VISIBLE; it shows the upload button so the changed set can be sent.
         activity.uploadButton.setVisibility(0);
      }
   }
}
