/*
 * Recent-orders screen: it binds a RecentOrderAdapter over the items list, starts a
 * RecentOrdersLoader for "RecentOrders" with the progress bar, and reports a screen view to the
 * analytics tracker from MyApp. The cart icon opens EmptyCart or BuyMedicineCartSummary, marked
 * with Source FROM_SEARCH. The badge next to it shows Splash.retryCount, refreshed on every
 * resume.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtenix.android.adapter.RecentOrderAdapter;

import java.util.ArrayList;

public class RecentOrders extends Activity implements View.OnClickListener {
    
	private ImageView cartIcon;
	private TextView addedItemCountTv;
	ListView itemList;
	/**
	 * Starts empty; the adapter is built on this same list.
	 */
	ArrayList items = new ArrayList();
	
    /** Called when the activity is first created. */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        setContentView(R.layout.recent_orders);
        
        TextView title = (TextView)findViewById(R.id.title_tv);
        title.setText(R.string.title_recent_orders);    	
    	
        ImageView back = (ImageView)findViewById(R.id.back_iv);
        back.setOnClickListener(this);
        
        ImageView cart = (ImageView)findViewById(R.id.cart_iv);
        cart.setOnClickListener(this);
        
        cartIcon = (ImageView)findViewById(R.id.cart_iv);
        addedItemCountTv = (TextView)findViewById(R.id.added_item_count_tv);
        itemList = (ListView)findViewById(R.id.item_lv);
        ProgressBar pBar = (ProgressBar)findViewById(R.id.progress_bar);
        
        cartIcon.setOnClickListener(this);
        
        RecentOrderAdapter adapter = new RecentOrderAdapter(this, items, cartIcon, addedItemCountTv, false);
        itemList.setAdapter(adapter);
        
        // Loading starts only after the list view has its adapter.
        new RecentOrdersLoader(this, "RecentOrders", pBar).execute();
        
        // The cast requires the application class to be MyApp; a ClassCastException is thrown
        // otherwise.
        com.google.android.gms.analytics.Tracker t = ((MyApp) getApplication()).getTracker();
    	t.setScreenName("Recent Orders");
    	t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
   
 	
	private void exitScreen() {
		finish();
		this.overridePendingTransition(0, 0);
	}
	
	
	public void onBackPressed() {
		// super.onBackPressed() already finishes the activity; exitScreen then also clears the
		// exit animation.
		super.onBackPressed();
		exitScreen();
	}
	
	
    public void onClick(View v) {
    	if (v.getId() == R.id.back_iv) {
    		exitScreen();
    	}
    	else if (v.getId() == R.id.cart_iv) {    		
    		if (Splash.items.size() <= 0 && Splash.retryCount <= 0) { //if there is no item in cart summary object, user hasn't selected any product yet
        		Intent cartSummary = new Intent(this, EmptyCart.class);
        		cartSummary.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        		startActivity(cartSummary);
        	}
        	else {  
                // Unlike the product list fragment, this path tags the summary with the Source
                // extra FROM_SEARCH.
                Intent cartSummary = new Intent(this, BuyMedicineCartSummary.class);
                cartSummary.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                cartSummary.putExtra("Source", "FROM_SEARCH");
                startActivity(cartSummary);
        	}
    	}
    }

   
  	protected void onResume() {
		super.onResume();

    	// Refreshed on each resume, so a count changed on another screen shows on return; 0 is
    	// shown as "0", not hidden.
    	addedItemCountTv.setText(String.valueOf(Splash.retryCount));
	}
}
