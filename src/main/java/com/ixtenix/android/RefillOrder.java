/*
 * Shows a past MedicineOrder, passed as the parcelable extra "Medicine", for reordering. Separate
 * sections for medicines, generics, products and prescriptions are made visible only when
 * non-empty. Each list's height is fixed to fit all its rows at once. Continue opens a
 * confirmation dialog whose OK button runs RefillConfirmListener. The three add-to-cart methods
 * merge one item into a static cart map in Splash (responseMap, cacheMap or resultMap), adjust
 * Splash.retryCount and Splash.orderTotal, and cap a merged quantity at 10.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.adapter.GenericListAdapter;
import com.ixtenix.android.adapter.MedicineListAdapter;
import com.ixtenix.android.adapter.OrderAdapter;
import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.constant.MedicineOrder;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.io.File;
import java.util.ArrayList;

public class RefillOrder extends Activity implements View.OnClickListener{
	
	MedicineOrder order;
	/**
	 * Set only in onCreate, and only when the order has prescriptions.
	 */
	String instruction;
	
    
	/**
	 * Adds one tile per prescription, in list order, to the gallery layout; each tile's click
	 * listener receives the prescription's index i.
	 */
	private void showPrescriptions() {	
		LinearLayout imageGalleryLayout = (LinearLayout)findViewById(R.id.image_gallery_ll);
		
		for (int i=0; i<order.getPrescriptions().size(); i++) {	
			// Inflating with a null parent ignores the root's own layout_ attributes, so addView
			// below gives the tile default layout params.
			View view = LayoutInflater.from(this).inflate(R.layout.my_prescription_item_for_cart, null);
			ImageView gridImage = (ImageView)view.findViewById(R.id.grid_image);
			TextView dateTv = (TextView)view.findViewById(R.id.date_tv);
			
			ImageView closeIcon = (ImageView)view.findViewById(R.id.close_iv);
			// INVISIBLE rather than GONE keeps the icon's space in the tile.
			closeIcon.setVisibility(View.INVISIBLE);
			
			String code = ((Prescription)order.getPrescriptions().get(i)).getPath();
			
			// Uploaded prescriptions load their path as a remote image with a spinner; otherwise the path
			// is read as a local file path.
			if (((Prescription)order.getPrescriptions().get(i)).isUploaded()) {
				ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
				IxteNixUtils.loadImage(this, gridImage, code, progressBar);
			}
			else {
				gridImage.setImageURI(Uri.fromFile(new File(code)));
			}
			
			gridImage.setOnClickListener(new PrescriptionViewListener(this, i));
			
			dateTv.setText(((Prescription)order.getPrescriptions().get(i)).getDate());
			dateTv.setVisibility(View.VISIBLE);
			imageGalleryLayout.addView(view);
		}
	}
	
	
	@SuppressWarnings("unchecked")
	void addGenericToCart(Generic generic) {		
		try {
			// Only generics with an empty description are added; others are skipped silently, and
			// a null description throws into the catch below.
			if (generic.getDescription().length() == 0) {//checking for out of stock generic
				if (Splash.responseMap != null && Splash.responseMap.containsKey(generic.getId())) {	
					int newQty = generic.getQuantity();
					int oldQty = ((Generic)Splash.responseMap.get(generic.getId())).getQuantity();
					
					// Merge example: 4 in the cart plus 3 gives 7; 6 plus 5 gives 11, which is not
					// below 10, so the quantity is capped at 10.
					if (newQty + oldQty < 10) {//qty gt max gen qty, then keep max gen qty in cart
						oldQty = newQty + oldQty;
					}
					else {
						oldQty = 10;
					}

					// The count moves by the change only (minus old, plus new), and the total adds
					// the unit discount times the change. This must run before setQuantity, which
					// overwrites the old quantity these lines read. Example: old 6, new 10,
					// discount 20.0 adds 4 to the count and 80.0 to the total.
					Splash.retryCount -= ((Generic)Splash.responseMap.get(generic.getId())).getQuantity();				
					Splash.retryCount += oldQty;
					Splash.orderTotal += (((Generic)Splash.responseMap.get(generic.getId())).getDiscount() * (oldQty - ((Generic)Splash.responseMap.get(generic.getId())).getQuantity()));
					
					((Generic)Splash.responseMap.get(generic.getId())).setQuantity(oldQty);
				}
				else {	
					// With a null map nothing happens; a first add is not capped and stores
					// Generic.copy(generic), not the argument itself.
					if (Splash.responseMap != null) {//first add to cart
						Splash.retryCount += generic.getQuantity();
						Splash.orderTotal += (generic.getDiscount() * generic.getQuantity());
						Splash.responseMap.put(generic.getId(), Generic.copy(generic));	
					}
				}
			}
		}
		catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}
	
		
	@SuppressWarnings("unchecked")
	void addMedicineToCart(Medicine medicine) {		
		try {
			// Same merge rules as addGenericToCart, keyed by the medicine id in cacheMap and
			// priced with getDiscountedPrice.
			if (medicine.getAlertMessage().length() == 0) {//checking for out of stock medicine
				if (Splash.cacheMap != null && Splash.cacheMap.containsKey(medicine.getId())) {	
					int newQty = medicine.getQuantity();
					int oldQty = ((Medicine)Splash.cacheMap.get(medicine.getId())).getQuantity();
					
					if (newQty + oldQty < 10) {//qty gt max medicine qty, then keep max medicine qty in cart
						oldQty = newQty + oldQty;
					}
					else {
						oldQty = 10;
					}

					Splash.retryCount -= ((Medicine)Splash.cacheMap.get(medicine.getId())).getQuantity();				
					Splash.retryCount += oldQty;
					Splash.orderTotal += (((Medicine)Splash.cacheMap.get(medicine.getId())).getDiscountedPrice() * (oldQty - ((Medicine)Splash.cacheMap.get(medicine.getId())).getQuantity()));
					
					((Medicine)Splash.cacheMap.get(medicine.getId())).setQuantity(oldQty);
				}
				else {	
					if (Splash.cacheMap != null) {//first add to cart
						Splash.retryCount += medicine.getQuantity();
						Splash.orderTotal += (medicine.getDiscountedPrice() * medicine.getQuantity());
						Splash.cacheMap.put(medicine.getId(), Medicine.copy(medicine));	
					}
				}
			}
		}
		catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	
	//if same product is already in cart, then increase its qty, else going as new product in cart
	@SuppressWarnings("unchecked")
	void addProductToCart(Product product) {		
		try {
			if (product.getAlertMessage().length() == 0) {//checking for out of stock product
				// The map key is getProductType() + getId(); with a String type, type "Diet" and
				// id 5 give "Diet5", so equal ids under different types stay separate entries.
				if (Splash.resultMap != null && Splash.resultMap.containsKey(product.getProductType() + product.getId())) {	
					int newQty = product.getQuantity();
					int oldQty = ((Product)Splash.resultMap.get(product.getProductType() + product.getId())).getQuantity();
					
					if (newQty + oldQty < 10) {//qty gt max product qty, then keep max product qty in cart
						oldQty = newQty + oldQty;
					}
					else {
						oldQty = 10;
					}

					// As for generics, these adjustments read the stored quantity and must come
					// before setQuantity replaces it.
					Splash.retryCount -= ((Product)Splash.resultMap.get(product.getProductType() + product.getId())).getQuantity();				
					Splash.retryCount += oldQty;
					Splash.orderTotal += (((Product)Splash.resultMap.get(product.getProductType() + product.getId())).getDiscountedPrice() * (oldQty - ((Product)Splash.resultMap.get(product.getProductType() + product.getId())).getQuantity()));
					
					((Product)Splash.resultMap.get(product.getProductType() + product.getId())).setQuantity(oldQty);
				}
				else {	
					if (Splash.resultMap != null) {//first add to cart
						Splash.retryCount += product.getQuantity();
						Splash.orderTotal += (product.getDiscountedPrice() * product.getQuantity());
						Splash.resultMap.put(product.getProductType() + product.getId(), Product.copy(product));	
					}
				}
			}
		}
		catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	
	final void closeScreen() {
		finish();
		this.overridePendingTransition(0, 0);
	}

	
	/**
	 * Does not call super; closeScreen does the finish.
	 */
	public void onBackPressed() {
		closeScreen();
	}
	

	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			closeScreen();
		}
		else if (v.getId() == R.id.continue_btn) {
			// Orders with banned items get the banned-items wording in the confirmation.
			String msg = order.hasBannedProduct()? getString(R.string.refill_confirm_banned_items) :  getString(R.string.refill_confirm);
			
			// The negative button has no listener, so Cancel only dismisses the dialog.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(msg)
			.setPositiveButton(R.string.ok, new RefillConfirmListener(this))
			.setNegativeButton(R.string.cancel, null).show();  
		}
	}
		
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.refill_order);
		
		// The order extra must be present: a null order throws on getOrderId just below.
		order = (MedicineOrder)getIntent().getParcelableExtra("Medicine");
		
		TextView titleTv = (TextView)findViewById(R.id.title_tv);
		titleTv.setText(getString(R.string.order_no) + order.getOrderId());
		
		ImageView back = (ImageView)findViewById(R.id.back_iv);
        back.setOnClickListener(this);
        
        Button continueBtn = (Button)findViewById(R.id.continue_btn);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
        continueBtn.setOnClickListener(this);
        continueBtn.setTypeface(tf);
		
		if (!order.getMedicines().isEmpty()) {
			((RelativeLayout)findViewById(R.id.medicine_rl)).setVisibility(View.VISIBLE);
			ListView medicineListView = (ListView)findViewById(R.id.medicine_lv);
			MedicineListAdapter medicineListAdapter = new MedicineListAdapter(this, order.getMedicines()); 
			medicineListView.setAdapter(medicineListAdapter);
			
			DisplayMetrics metrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(metrics);
		    float density = metrics.density;
		    
		    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) medicineListView.getLayoutParams();
		    
		    // Worked example at density 2.0 with a 2 px divider, one Custom row and one other row:
		    // ceil(72)+2 plus ceil(134)+2 gives 210 px.
		    int topHeight = 0;
		    
		    for (Medicine medicine : (ArrayList<Medicine>) order.getMedicines()) {
		    	if (medicine.getMedType().equals("Custom")) {//custom items use a shorter row
		    		topHeight = (int)Math.ceil(36.0F * density) + medicineListView.getDividerHeight() + topHeight;
		    	}
		    	else {
		    		topHeight = (int)Math.ceil(67.0F * density) + medicineListView.getDividerHeight() + topHeight;
		    	}		    
		    }
		    layout.height = topHeight;//height of all rows plus their dividers
		    		
		    // With the height covering every row, the list is neither a scroll container nor
		    // focusable.
		    medicineListView.setScrollContainer(false);
		    medicineListView.setFocusable(false);
		}
		
		if (!order.getGenerics().isEmpty()) {
			((RelativeLayout)findViewById(R.id.generics_rl)).setVisibility(View.VISIBLE);
			ListView genericListView = (ListView)findViewById(R.id.generic_lv);
			GenericListAdapter genericListAdapter = new GenericListAdapter(this, order.getGenerics()); 
			genericListView.setAdapter(genericListAdapter);
			
			DisplayMetrics metrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(metrics);
		    float density = metrics.density;
		    
		    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) genericListView.getLayoutParams();
		    // Every generic row is counted at 67 dp plus the divider. At density 1.5 with a 1 px
		    // divider, three rows give (101+1)*3 = 306 px.
		    layout.height = ((int)Math.ceil(density * 67.0F) + genericListView.getDividerHeight()) * order.getGenerics().size();
		    
		    genericListView.setScrollContainer(false);
		    genericListView.setFocusable(false);
		}
		
		if (!order.getProducts().isEmpty()) {
			((RelativeLayout)findViewById(R.id.products_rl)).setVisibility(View.VISIBLE);
			ListView productListView = (ListView)findViewById(R.id.product_lv);
			OrderAdapter orderAdapter = new OrderAdapter(this, order.getProducts()); 
			productListView.setAdapter(orderAdapter);
			
			DisplayMetrics metrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(metrics);
		    float density = metrics.density;
		    
		    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) productListView.getLayoutParams();
		    // Product rows are counted at 117 dp each. At density 3.0 with a 1 px divider, two
		    // rows give (351+1)*2 = 704 px.
		    layout.height = ((int)Math.ceil(density * 117.0F) + productListView.getDividerHeight()) * order.getProducts().size();
		    
		    productListView.setScrollContainer(false);
		    productListView.setFocusable(false);
		}
		
		if (!order.getPrescriptions().isEmpty()) {
			((RelativeLayout)findViewById(R.id.pres_rl)).setVisibility(View.VISIBLE);
			
			showPrescriptions();
			
			// A remark that is blank after trimming falls back to the default instruction string;
			// otherwise the trimmed remark is shown.
			instruction = order.getCustomerRemark().trim().equals("") ?  getString(R.string.place_instructions_r03) : order.getCustomerRemark().trim();
				
			TextView instTv = (TextView)findViewById(R.id.instruction_tv);
			instTv.setText(instruction); 
		}
	}	

}
