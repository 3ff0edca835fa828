/*
 * Positive-button handler for the cancel-order prompt. It closes the prompt, then starts an
 * OrderRequestTask with "CancelOrder" and the current order's id, and that task reports the result
 * and closes the screen.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

class CancelOrderConfirmListener implements android.content.DialogInterface.OnClickListener {

   final MyMedicineOrder activity;

   CancelOrderConfirmListener(MyMedicineOrder mymedicineorder) {
      this.activity = mymedicineorder;
   }

   public void onClick(DialogInterface dialoginterface, int i) {
      dialoginterface.dismiss();
      (new OrderRequestTask(activity)).execute(new String[] {
         "CancelOrder", activity.medicineOrder.getOrderId()
      });
   }
}
