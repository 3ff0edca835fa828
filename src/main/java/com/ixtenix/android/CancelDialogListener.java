/*
 * Click handler that dismisses the dialog given to its constructor whenever the view it is
 * attached to is clicked; no other action is taken.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements android.view.View.OnClickListener {

   final MyMedicineOrder activity;

   final Dialog dialog;

   CancelDialogListener(MyMedicineOrder mymedicineorder, Dialog dialog) {
      this.activity = mymedicineorder;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      dialog.dismiss();
   }
}
