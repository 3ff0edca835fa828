/*
 * Callback given to each row's variant grid adapter; when it reports loaded data, the whole cart
 * list is redrawn.
 */
package com.ixtenix.android.adapter;

import com.ixtenix.android.callback.OnDataLoadedListener;

class CartChangeListenerImpl implements OnDataLoadedListener {
    final CartAdapter2 cartAdapter;

    CartChangeListenerImpl(CartAdapter2 adapter) {
        cartAdapter = adapter;
    }

    @Override
    public void onDataLoaded() {
        cartAdapter.notifyDataSetChanged();
    }
}
