/*
 * Positive-button handler that refills a past order into the shared cart. It merges the order's
 * prescriptions into the static Splash.items list and copies the customer remark to
 * Splash.message. It then passes each medicine, generic and product through the activity's cart
 * update methods. If anything is queued it opens the cart summary with Splash.source set and
 * closes the order screen; otherwise it shows an empty-order message.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;
import java.util.Iterator;

class RefillOrderConfirmListener implements android.content.DialogInterface.OnClickListener {

   final MyMedicineOrder activity;

   RefillOrderConfirmListener(MyMedicineOrder mymedicineorder) {
      this.activity = mymedicineorder;
   }

   public void onClick(DialogInterface dialoginterface, int i) {
      // An empty list takes every prescription at once; a non-empty list takes only those not
      // already present.
      if (Splash.items.size() > 0) {
         // add only the prescriptions whose code is not already present
         for (Iterator iterator = activity.order.getPrescriptions().iterator(); iterator.hasNext();) {
            Prescription prescription = (Prescription)iterator.next();
            Iterator iterator1 = Splash.items.iterator();
            boolean flag = true;
            while (iterator1.hasNext()) {
               if (prescription.getPath().equals(((Prescription)iterator1.next()).getPath())) {
                  flag = false;
                  break;
               }
            }
            if (flag) {
               Splash.items.add(prescription);
            }
         }

      } else {
         // The list was empty, so there is nothing to match against and no duplicates can arise
         // within this step.
         Splash.items.addAll(activity.order.getPrescriptions());
      }
      // The remark is copied only when the order has prescriptions; otherwise Splash.message keeps
      // its earlier value.
      if (activity.order.getPrescriptions().size() > 0) {
         Splash.message = activity.order.getCustomerRemark();
      }
      Medicine medicine;
      // Each list is copied first, so iteration runs over a snapshot of the order's list. The cart
      // update sits in the for-update clause and runs once per element, right after that element
      // is read.
      for (Iterator iterator2 = (new ArrayList(activity.order.getMedicines())).iterator(); iterator2.hasNext(); activity.updateMedicineCart(medicine)) {
         medicine = (Medicine)iterator2.next();
      }

      Generic generic;
      for (Iterator iterator3 = (new ArrayList(activity.order.getGenerics())).iterator(); iterator3.hasNext(); activity.updateGenericCart(generic)) {
         generic = (Generic)iterator3.next();
      }

      Product product;
      for (Iterator iterator4 = (new ArrayList(activity.order.getProducts())).iterator(); iterator4.hasNext(); activity.updateProductCart(product)) {
         product = (Product)iterator4.next();
      }

      // This check looks only at Splash.items and Splash.retryCount. The cart updates above do not
      // count toward it.
      if (Splash.items.size() > 0 || Splash.retryCount > 0) {
         Intent intent = new Intent(activity, BuyMedicineCartSummary.class);
         // The source is set before the summary starts, so the summary screen is opened with this
         // refill value already in place.
         Splash.source = "FROMBUYMEDREFILL";
         intent.addFlags(0x10000);
         activity.startActivity(intent);
         activity.closeOrderScreen();
      } else {
         IxteNixUtils.showMessage(activity, R.string.error_msg_order_empty);
      }
      // The dialog is dismissed on both branches.
      dialoginterface.dismiss();
   }
}
