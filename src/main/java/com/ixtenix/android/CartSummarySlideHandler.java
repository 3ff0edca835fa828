/*
 * Applies a position change reported through CoordinateListener to the cart summary. The x delta
 * is added to the generic MRP total and the y delta to the generic selling total. It then redraws
 * the totals, resizes the generics list to fit its rows and refreshes the item count. When no
 * generics remain, the generics section is hidden.
 */
package com.ixtenix.android;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

class CartSummarySlideHandler implements CoordinateListener{
    final BuyMedicineCartSummary summary;
    final RelativeLayout.LayoutParams params;
    final float density;
    final ListView list;
    final TextView countView;
    CartSummarySlideHandler(BuyMedicineCartSummary summ, RelativeLayout.LayoutParams parms, float dens,
                            ListView listView, TextView countT) {
        summary = summ;
        params = parms;
        density = dens;
        list = listView;
        countView = countT;
    }
    @Override
    public void onPositionChanged(float x, float y) {

        // update the prices
        summary.mrpGenericAmount += x;
        summary.sellingGenericAmount += y;
        // The pre-discount generic amount is reset to match the new selling amount.
        summary.preDiscountGenericAmount = summary.sellingGenericAmount;
        summary.updateTotalsDisplay(
                summary.sellingMedicineAmount,
                summary.sellingGenericAmount,
                summary.sellingProductAmount
        );

        // each generic row is 77dp high plus the list divider
        params.height = (
                (int) Math.ceil(77.0F * density) +
                        list.getDividerHeight()
        ) * summary.generics.size();

        // The height set above counts whole rows only: with density 2.0, a 1px divider and three
        // generics it is (ceil(154.0)+1)*3 = 465 pixels, and 0 for an empty list.
        countView.setText("(" + IxteNixUtils.formatItemCount(summary.getApplicationContext(),
                summary.generics.size()) + ")");

        if (summary.generics.size() == 0) {
            ((RelativeLayout) summary.findViewById(R.id.generics_rl)).setVisibility(View.GONE);
            // Generics are zero here, so this check comes down to medicines plus products; only
            // then is the total section hidden too.
            if (summary.medicines.size() + summary.generics.size() + summary.products.size() == 0) {
                ((RelativeLayout)summary.findViewById(R.id.total_amt_rl)).setVisibility(View.GONE);
            }
        }
    }

}
