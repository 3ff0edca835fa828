/*
 * Issue option for a missing order. On click it sets the activity's issueText to the missing-order
 * string resource, calls submitIssue with that text in place, then dismisses the dialog.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class MissingOrderClickListener implements android.view.View.OnClickListener {

   final MyMedicineOrder activity;

   final Dialog dialog;

   MissingOrderClickListener(MyMedicineOrder mymedicineorder, Dialog dialog) {
      this.activity = mymedicineorder;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      activity.issueText = activity.getResources().getString(R.string.need_issue_missing_order);
      activity.submitIssue();
      dialog.dismiss();
   }
}
