/*
 * Click handler for the gallery option. It closes the chooser, then starts a multi-image picker
 * for prescriptions with request code 16, passing how many prescriptions are already attached.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class PickImagesClickListener implements android.view.View.OnClickListener {

   final MyMedicineOrder activity;

   final Dialog dialog;

   PickImagesClickListener(MyMedicineOrder mymedicineorder, Dialog dialog) {
      this.activity = mymedicineorder;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      dialog.dismiss();
      Intent intent = new Intent("ACTION_MULTIPLE_PICK");
      intent.putExtra("IMAGE_TYPE", "PRESCRIPTION");
      // The current count is sent so the picker knows how many images the order already holds.
      intent.putExtra("ADDED_IMAGE_COUNT", activity.prescriptions.size());
      activity.startActivityForResult(intent, 16);
   }
}
