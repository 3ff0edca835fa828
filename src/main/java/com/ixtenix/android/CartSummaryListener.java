/*
 * Reacts to a price change in the cart summary by adding the amount deltas to the summary's
 * running totals, refreshing the totals display, resizing the product list and updating its item
 * count. When the product list becomes empty, the products section is hidden, and the totals
 * section is hidden as well once medicines, generics and products are all empty.
 */
package com.ixtenix.android;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

class CartSummaryListener
  implements CoordinateListener
{
  final BuyMedicineCartSummary summary;
  final RelativeLayout.LayoutParams params;
  final float scale;
  final ListView listView;
  final TextView countView;
  
  CartSummaryListener(BuyMedicineCartSummary summary, RelativeLayout.LayoutParams params, float scale, ListView listView, TextView countView)
  {
    this.summary = summary;
    this.params = params;
    this.scale = scale;
    this.listView = listView;
    this.countView = countView;
  }
  
  public void onPositionChanged(float changedMrp, float changedSP)
  {
    this.summary.mrpProductAmount += changedMrp;
    this.summary.sellingProductAmount += changedSP;
    this.summary.preDiscountProductAmount = this.summary.sellingProductAmount;
    
    this.summary.updateTotalsDisplay(this.summary.sellingMedicineAmount, this.summary.sellingGenericAmount, this.summary.sellingProductAmount);
    
    int dividerHeight = this.listView.getDividerHeight();
    // Each product row is ceil(117 × scale) pixels plus one divider; for example, scale 2.0,
    // divider 2 and 3 products give (234 + 2) × 3 = 708.
    this.params.height = ((int)Math.ceil(117.0F * this.scale) + dividerHeight) * this.summary.products.size();
    this.countView.setText("(" + IxteNixUtils.formatItemCount(this.summary.getApplicationContext(), this.summary.products.size()) + ")");
    if (this.summary.products.size() == 0)
    {
      ((RelativeLayout)this.summary.findViewById(R.id.products_rl)).setVisibility(8);
      if (this.summary.medicines.size() + this.summary.generics.size() + this.summary.products.size() == 0) {
        ((RelativeLayout)this.summary.findViewById(R.id.total_amt_rl)).setVisibility(8);
      }
    }
  }
}
