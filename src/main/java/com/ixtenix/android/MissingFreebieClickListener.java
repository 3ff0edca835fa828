/*
 * Issue option for a missing freebie. On click it sets the activity's issueText to the
 * missing-freebie string resource, calls submitIssue with that text in place, then dismisses the
 * dialog.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class MissingFreebieClickListener implements android.view.View.OnClickListener {

   final MyMedicineOrder activity;

   final Dialog dialog;

   MissingFreebieClickListener(MyMedicineOrder mymedicineorder, Dialog dialog) {
      this.activity = mymedicineorder;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      activity.issueText = activity.getResources().getString(R.string.need_issue_missing_freebie);
      activity.submitIssue();
      dialog.dismiss();
   }
}
