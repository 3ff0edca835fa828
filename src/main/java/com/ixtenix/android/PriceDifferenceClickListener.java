/*
 * Issue option for a price difference. On click it sets the activity's issueText to the
 * price-difference string resource, calls submitIssue with that text in place, then dismisses the
 * dialog.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class PriceDifferenceClickListener implements android.view.View.OnClickListener {

   final MyMedicineOrder activity;

   final Dialog dialog;

   PriceDifferenceClickListener(MyMedicineOrder mymedicineorder, Dialog dialog) {
      this.activity = mymedicineorder;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      activity.issueText = activity.getResources().getString(R.string.need_issue_price_difference);
      activity.submitIssue();
      dialog.dismiss();
   }
}
