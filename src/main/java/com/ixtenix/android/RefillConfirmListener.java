/*
 * Confirm-button handler for the refill dialog. It copies the past order's prescriptions,
 * medicines, generics and products into the current cart and then moves to the cart summary.
 * Prescriptions are merged into the shared Splash list without duplicating paths. If nothing ends
 * up queued and the retry count is zero, an empty-order message is shown instead; the dialog is
 * dismissed either way.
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

class RefillConfirmListener implements DialogInterface.OnClickListener {

	final RefillOrder order;
	
	RefillConfirmListener(RefillOrder order){
		this.order = order;
	}
	
	@Override
	public void onClick(DialogInterface confirmationDialog, int buttonId) {
		
		if (Splash.items.size() > 0) {
			boolean flag;

			for (Prescription item1 : (ArrayList<Prescription>) order.order
					.getPrescriptions()) {
				flag = true;

				for (Prescription item2 : (ArrayList<Prescription>) Splash.items) {
					// Two prescriptions count as the same when their paths match, so confirming
					// the same refill again adds no repeats.
					if (item1.getPath().equals(item2.getPath())) {
						flag = false;
						break;
					}
				}

				if (flag)
					Splash.items.add(item1);
			}
		} else
			Splash.items
					.addAll(order.order.getPrescriptions());

		if ((order.order.getPrescriptions().size() > 0))
			Splash.message = order.instruction;

		// Iterating over a copy keeps the loop valid even if adding to the cart changes the
		// order's list.
		for (Medicine item : new ArrayList<Medicine>(
				order.order.getMedicines())) {
			order.addMedicineToCart(item);
		}

		for (Generic item : new ArrayList<Generic>(
				order.order.getGenerics())) {
			order.addGenericToCart(item);
		}

		for (Product item : new ArrayList<Product>(
				order.order.getProducts())) {
			order.addProductToCart(item);
		}

		if (Splash.items.size() > 0
				|| Splash.retryCount > 0) {
			//CONTINUE
			Intent intent = new Intent(
					order, BuyMedicineCartSummary.class);
			Splash.source = "FROMBUYMEDREFILL";
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			order.startActivity(intent);
			order.closeScreen();
		} else {
			IxteNixUtils
					.showMessage(
							order,
							R.string.error_msg_order_empty);
		}
		
		confirmationDialog.dismiss();
		
	}
	
}
