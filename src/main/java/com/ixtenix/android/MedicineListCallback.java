/*
 * Reacts to a change in the medicine part of a cart summary. It adds the two deltas to the
 * summary's MRP and selling amounts, refreshes the totals, resizes the cart list to fit every
 * medicine row, and updates the item count label. When no medicines remain it hides the medicine
 * section, and it also hides the totals section if generics and products are empty too.
 */
package com.ixtenix.android;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

class MedicineListCallback implements CoordinateListener {
	
	final BuyMedicineCartSummary summary;
	final RelativeLayout.LayoutParams layoutParams;
	final float density;
	final ListView cartList;
	final TextView countLabel;
	
	MedicineListCallback(BuyMedicineCartSummary summary,
			RelativeLayout.LayoutParams layoutParams, float density, ListView cartList,
			TextView countLabel) {
		super();
		this.summary = summary;
		this.layoutParams = layoutParams;
		this.density = density;
		this.cartList = cartList;
		this.countLabel = countLabel;
	}

	@Override
	public void onPositionChanged(float amount, float vat) {
		summary.mrpMedicineAmount += amount;
		summary.sellingMedicineAmount += vat;
		// The pre-discount amount is reset to the new selling amount, so any earlier discount base
		// is replaced.
		summary.preDiscountMedicineAmount = summary.sellingMedicineAmount;
		summary.updateTotalsDisplay(summary.sellingMedicineAmount,
				summary.sellingGenericAmount, summary.sellingProductAmount);
		int dividerHeight = cartList.getDividerHeight();
		// Each row is 67dp rounded up to pixels plus one divider. For example, density 2.0,
		// divider 2 and 3 medicines give (134 + 2) * 3 = 408 px.
		layoutParams.height = ((int) Math.ceil(67 * density) + dividerHeight)
				* summary.medicines.size();
		countLabel.setText("("
				+ IxteNixUtils.formatItemCount(summary.getApplicationContext(),
						summary.medicines.size()) + ")");
		if (summary.medicines.size() == 0) {
			RelativeLayout medicineView = (RelativeLayout) summary
					.findViewById(R.id.med_rl);
			medicineView.setVisibility(View.GONE);
			if ((summary.medicines.size() + summary.generics.size() + summary.products
					.size()) == 0) {
				RelativeLayout amountView = (RelativeLayout) summary
						.findViewById(R.id.total_amt_rl);
				amountView.setVisibility(View.GONE);
			}
		}
	}

}
