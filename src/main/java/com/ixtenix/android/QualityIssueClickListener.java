/*
 * Issue option for item quality. On click it sets the activity's issueText to the quality string
 * resource, calls submitIssue with that text in place, then dismisses the dialog.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class QualityIssueClickListener implements android.view.View.OnClickListener {

   final MyMedicineOrder activity;

   final Dialog dialog;

   QualityIssueClickListener(MyMedicineOrder mymedicineorder, Dialog dialog) {
      this.activity = mymedicineorder;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      activity.issueText = activity.getResources().getString(R.string.need_issue_quality_of_item);
      activity.submitIssue();
      dialog.dismiss();
   }
}
