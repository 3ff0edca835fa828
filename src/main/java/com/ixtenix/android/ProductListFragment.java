/*
 * Shows a paged list of products for the type and sub-category given in the fragment arguments, in
 * a RecyclerView backed by CartAdapter2, with a bottom cart bar. onCreateView builds the views,
 * starts the first page load through ProductPageLoader only while the held list is empty, and
 * installs a ProductListPager as the adapter's load-more listener. The loader, its retry holder
 * and the pager all share the same products list and the StringBuilder page counter. onResume
 * rebinds the rows and refreshes the bar from the static cart figures in Splash, and tapping the
 * bar opens EmptyCart or BuyMedicineCartSummary.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.adapter.CartAdapter2;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends Fragment implements View.OnClickListener {
	
	Activity activity;
	RecyclerView recyclerView;
	/**
	 * Held on the fragment instance rather than the view, so rows already loaded survive a view
	 * rebuild; the adapter and loaders all receive this same list.
	 */
	List products = new ArrayList();

	CartAdapter2 cartAdapter;
	private LinearLayoutManager layoutManager;
	private RelativeLayout cartBar;
	private TextView cartCountTv, cartAmountTv;
	
	String subCategory;
	int pageNumber = 1;
	/**
	 * A StringBuilder rather than an int so the counter is mutable and shared by reference; it
	 * starts at "1".
	 */
	private final StringBuilder pageNo = new StringBuilder("1");
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.product_list, container, false);
        activity = getActivity();
       
        // getArguments() must be non-null here or this line throws; a missing key gives a null
        // type or sub-category.
        String productType = getArguments().getString("PRODUCT_TYPE");
        subCategory = getArguments().getString("SUB_CATEGORY");
        
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview);
        
        // The toolbar is looked up in the host activity's layout, so the host must contain
        // R.id.toolbar with a cart_count_tv inside it.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        TextView cartCountTvToolbar = (TextView)toolbar.findViewById(R.id.cart_count_tv);
                
        cartCountTv = (TextView)rootView.findViewById(R.id.btm_cart_count_tv);
        cartAmountTv = (TextView)rootView.findViewById(R.id.cart_amt_tv);
        cartBar = (RelativeLayout)rootView.findViewById(R.id.btm_bar_cart_rl);
        cartBar.setOnClickListener(this);
        
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        
	    // The adapter gets the shared products list, the bar, both cart count views (toolbar and
	    // bottom bar) and the amount view.
	    cartAdapter = new CartAdapter2(activity, recyclerView, products, 16777217, cartBar, cartCountTvToolbar, cartCountTv, cartAmountTv, null);
	        
	    recyclerView.setAdapter(cartAdapter);
	    
        TextView retryText = (TextView)rootView.findViewById(R.id.retry_tv);
        ProgressBar pBar = (ProgressBar)rootView.findViewById(R.id.first_progress_bar);
        ProgressBar btmPBar = (ProgressBar)rootView.findViewById(R.id.btm_progress_bar);
        
        // One mutable page counter is passed to the first loader, the retry holder and the pager,
        // so all three work from the same page value.
        // Only fetches page one when nothing is held yet; on view recreation the existing rows are
        // shown as they are.
        if (products.isEmpty()) {     	
        	loadProducts(recyclerView, retryText, pBar, products, pageNo, productType);
        }
       
        cartAdapter.setLoadMoreListener(new ProductListPager(this, btmPBar, pageNo, productType));   
        
        return rootView;
	}
	
	
	/**
	 * Hides the retry text before each attempt and starts the loader with a ProductListRetryHolder
	 * built from the same views, list, counter and product type.
	 */
	final void loadProducts(RecyclerView recyclerView, TextView retryText, ProgressBar pBar, List products, StringBuilder pageNoStr, String productType) {
		retryText.setVisibility(View.GONE);
		new ProductPageLoader(this, recyclerView, pBar, products, pageNoStr, 1, new ProductListRetryHolder(this, retryText, recyclerView, pBar, products, pageNoStr, productType)).execute(productType);
	}
	
	
	public void onClick(View v) {		
        if (v.getId() == R.id.btm_bar_cart_rl) {
        	
        	// EmptyCart opens only when Splash.items is empty and the count is at most 0; if
        	// either one holds something, the summary opens, and the return keeps both screens
        	// from starting.
        	if (Splash.items.size() <= 0 && Splash.retryCount <= 0) {
        		Intent cartSummary = new Intent(activity, EmptyCart.class);
        		cartSummary.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        		activity.startActivity(cartSummary);
        		return;           	
            }
            
            Intent cartSummary = new Intent(activity, BuyMedicineCartSummary.class);
            cartSummary.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(cartSummary);            
        }
    }


	public void onResume() {
		super.onResume();
		
		// Rebinds every visible row against the current data each time the fragment comes back.
		cartAdapter.notifyDataSetChanged();
				
		// Only an exact 0 hides the bar. Otherwise it shows the count and the total to one decimal
		// after the rupee string, e.g. an orderTotal of 99.0 shows as 99.0.
		if (Splash.retryCount == 0) {
			cartBar.setVisibility(View.GONE);
		}
		else {
			cartBar.setVisibility(View.VISIBLE);
			cartCountTv.setText(String.valueOf(Splash.retryCount));
	    	cartAmountTv.setText(getString(R.string.rupee) + String.format("%.1f", Splash.orderTotal));
		}
	}   

}
