/*
 * Issue option for expired items. On click it sets the activity's issueText to the expired-items
 * string resource, calls submitIssue with that text in place, then dismisses the dialog.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class ExpiredItemsClickListener implements android.view.View.OnClickListener {

   final MyMedicineOrder activity;

   final Dialog dialog;

   ExpiredItemsClickListener(MyMedicineOrder mymedicineorder, Dialog dialog) {
      this.activity = mymedicineorder;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      activity.issueText = activity.getResources().getString(R.string.need_issue_expired_items);
      activity.submitIssue();
      dialog.dismiss();
   }
}
