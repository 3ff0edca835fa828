/*
 * Routes a tapped search item to a detail screen by product type. "Medicine" and "Generic" each
 * open their own screen with the item id as "ID". Any other type opens ProductDetail with a
 * Product built from the id and type. Every route adds the same TRIGGER extra and suppresses the
 * transition animation.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.BuyMedicineSearchSubItemDetail;
import com.ixtenix.android.GenericMedDetail;
import com.ixtenix.android.ProductDetail;
import com.ixtenix.android.constant.Item;
import com.ixtenix.android.constant.Product;

class SearchResultClickListener implements View.OnClickListener {

    final SearchResultAdapter adapter;
    final Item item;

    SearchResultClickListener(SearchResultAdapter adapter,Item item) {
        this.adapter = adapter;
        this.item=item;
    }

    public void onClick(View v) {

        Intent intent = null;
        // The comparisons are exact and case-sensitive, so a type that differs only in case goes
        // to the ProductDetail branch.
        if (item.getProductType().equals("Medicine")) {
            intent = new Intent(adapter.activity, BuyMedicineSearchSubItemDetail.class);
            intent.putExtra("ID", item.getId());
        } else if (item.getProductType().equals("Generic")) {
            intent = new Intent(adapter.activity, GenericMedDetail.class);
            intent.putExtra("ID", item.getId());
        } else {
            intent = new Intent(adapter.activity, ProductDetail.class);
            intent.putExtra("PRODUCT", new Product(item.getId(), item.getProductType()));
        }
        intent.putExtra("TRIGGER", 16777217);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        adapter.activity.startActivity(intent);

    }

}
