/*
 * Issue option for a withdrawn payment. On click it sets the activity's issueText to the
 * payment-withdrawal string resource, calls submitIssue with that text in place, then dismisses
 * the dialog.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class PaymentWithdrawnClickListener implements android.view.View.OnClickListener {

   final MyMedicineOrder activity;

   final Dialog dialog;

   PaymentWithdrawnClickListener(MyMedicineOrder mymedicineorder, Dialog dialog) {
      this.activity = mymedicineorder;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      activity.issueText = activity.getResources().getString(R.string.need_payment_withdrawing_grofers);
      activity.submitIssue();
      dialog.dismiss();
   }
}
