/*
 * ListView adapter for past orders: each row shows name, thumbnail, a quantity line and a total
 * price, with an add button that re-adds the order to the cart and a row click that opens its
 * details. addToCart routes by product type: Medicine goes to Splash.cacheMap keyed by id, Generic
 * to Splash.responseMap keyed by id, and anything else to Splash.resultMap keyed by product type
 * plus id. Each path adjusts Splash.retryCount and Splash.orderTotal together and then refreshes
 * the cart count view. Both row listeners check for a selected city first and call showCityDialog
 * when none is set.
 */
package com.ixtenix.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.constant.RecentOrder;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentOrderAdapter extends BaseAdapter {
	
	/**
	 * Raw list of RecentOrder objects; getOrder casts each element.
	 */
	private List orders;	
	/**
	 * When true, each row's name is forced onto one line.
	 */
	private boolean singleLine;	
	private LayoutInflater inflater;
	private TextView cartCountView;
	private ImageView cartIcon;
	/**
	 * Open Sans font loaded once from assets and applied to every add button.
	 */
	private Typeface typeface;
	/**
	 * Package-private so the click listeners can check the selected city and start activities from
	 * it.
	 */
	Context context;
	
	public RecentOrderAdapter(Context context, List orders, ImageView cartIcon, TextView cartCountView, boolean singleLine) {		
		this.context = context;
		this.orders = orders;
		this.cartIcon = cartIcon;
		this.cartCountView = cartCountView;
		this.singleLine = singleLine;
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/opensans_regular.ttf");
		inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Shows the choose-city alert; its OK button leads to CityList through
	 * CityDialogClickListener.
	 */
	final void showCityDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(R.string.alert_choose_city).setPositiveButton(R.string.ok,
				new CityDialogClickListener(this));
		alertDialog.show();
	}
	
    /**
     * Merges the order's quantity into the matching cart map. For an existing entry the new count
     * is the sum capped at 10, Splash.retryCount moves by count minus previous and
     * Splash.orderTotal by the stored unit price times that difference; e.g. previous 7 and order
     * 5 give count 10, retryCount +3 and orderTotal +3 prices. A new entry adds the full order
     * quantity and price. A non-empty alert message is shown instead, a null map skips the update
     * and the toast, and any exception is logged and swallowed.
     */
    void addToCart(RecentOrder order) {		 
		try {
			
			int count;
			
			// Medicine entries are keyed by id alone in Splash.cacheMap.
			if(order.getProductType().equals("Medicine")){	
				
				if (order.getAlertMessage().length() == 0) {			
				
					if(Splash.cacheMap != null){
					
						if(Splash.cacheMap.containsKey(order.getId())){					
							int quantity = order.getQuantity();
							int prevQuantity = ((Medicine) Splash.cacheMap.get(order.getId())).getQuantity();
							
							if(quantity + prevQuantity < 10){
								count = quantity + prevQuantity;
							} else
								count = 10;
							
							// Subtracting the old quantity and adding the capped one changes
							// retryCount only by the difference.
							Splash.retryCount = Splash.retryCount - prevQuantity;
							Splash.retryCount = Splash.retryCount + count;
							
							// Uses the stored entry's discounted price; when the count was already
							// 10 the difference and so the added total are zero.
							Splash.orderTotal += ((Medicine) Splash.cacheMap.get(order.getId())).getDiscountedPrice() * (count - prevQuantity);
							
							((Medicine) Splash.cacheMap.get(order.getId())).setQuantity(count);
						} else {
							Splash.retryCount = Splash.retryCount + order.getQuantity();					
							Splash.orderTotal += order.getDiscountedPrice() * order.getQuantity();
							Splash.cacheMap.put(order.getId(), toMedicine(order));
						}
						
						refreshCount();
						
						Toast.makeText(context, R.string.medicine_added, Toast.LENGTH_SHORT).show();
					}
				} else
					IxteNixUtils.showMessage(context, order.getAlertMessage());
			} else if(order.getProductType().equals("Generic")){ 
				
				if (order.getAlertMessage().length() == 0) {
					
					if(Splash.responseMap != null){
						
						if(Splash.responseMap.containsKey(order.getId())){
							int quantity = order.getQuantity();
							int prevQuantity = ((Generic) Splash.responseMap.get(order.getId())).getQuantity();
							
							if(quantity + prevQuantity < 10){
								count = quantity + prevQuantity;
							} else
								count = 10;
							
							Splash.retryCount = Splash.retryCount - prevQuantity;
							Splash.retryCount = Splash.retryCount + count;
							
							Splash.orderTotal += ((Generic) Splash.responseMap.get(order.getId())).getDiscount() * (count - prevQuantity);
							
							((Generic) Splash.responseMap.get(order.getId())).setQuantity(count);
						} else {
							Splash.retryCount = Splash.retryCount + order.getQuantity();					
							Splash.orderTotal += order.getDiscountedPrice() * order.getQuantity();
							Splash.responseMap.put(order.getId(), toGeneric(order));
						}
						
						refreshCount();
						
						Toast.makeText(context, R.string.medicine_added, Toast.LENGTH_SHORT).show();
					}
				} else
					IxteNixUtils.showMessage(context, order.getAlertMessage());
			} else {				
				// All other types share Splash.resultMap with CartAdapter2, using the same type
				// plus id key as its updateCart and removeFromCart.
				if (order.getAlertMessage().length() == 0) {
			
					if (Splash.resultMap != null) {
						if (Splash.resultMap.containsKey(order.getProductType() + order.getId())) {
							int quantity = order.getQuantity();
							int prevQuantity = ((Product) Splash.resultMap.get(order.getProductType() + order.getId())).getQuantity();
							
							if(quantity + prevQuantity < 10){
								count = quantity + prevQuantity;
							} else
								count = 10;
							
							Splash.retryCount = Splash.retryCount - prevQuantity;
							Splash.retryCount = Splash.retryCount + count;
							
							Splash.orderTotal += ((Product) Splash.resultMap.get(order.getProductType() + order.getId())).getDiscountedPrice() * (count - prevQuantity);
							
							((Product) Splash.resultMap.get(order.getProductType() + order.getId())).setQuantity(count);
						} else {
							Splash.retryCount = Splash.retryCount + order.getQuantity();					
							Splash.orderTotal += order.getDiscountedPrice() * order.getQuantity();
							Splash.resultMap.put(order.getProductType() + order.getId(), toProduct(order));
						}
						
						refreshCount();
						
						Toast.makeText(context, R.string.product_added, Toast.LENGTH_SHORT).show();
					}
				} else
					IxteNixUtils.showMessage(context, order.getAlertMessage());
			}
		} catch(Exception e) {
			Log.e("Error", e.toString());
		}
	}
	
	/**
	 * Copies the order's medicine fields, including its quantity and alert message, into a new
	 * Medicine.
	 */
	private Medicine toMedicine(RecentOrder order){
		Medicine medicine = new Medicine(order.getId(), order.getName(), order.getMedType(), order.getForm(), order.isPrescriptionRequired(), order.getQuantity(), order.getManufacturer(), order.getPrice(), order.getDiscountedPrice(), order.getSize(), order.getDescription(), order.hasDetails(), order.getAlertMessage());
		return medicine;
	}
	
	/**
	 * Shows Splash.retryCount in the count view and animates the cart icon when one was given.
	 */
	private void refreshCount(){
		cartCountView.setText(String.valueOf(Splash.retryCount));

		if(cartIcon != null){				
			cartIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in_image));
			cartIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out_image));                			
		}
	}
	
	private Generic toGeneric(RecentOrder order){
		Generic generic = new Generic(order.getId(), order.getName(), order.getPackForm(), order.getDrugForm(), order.getPackSize(), order.getManufacturer(), order.getPrice(), order.getDiscountedPrice(), order.isPrescriptionRequired(), order.hasDetails(), order.getQuantity(), order.getAlertMessage());
		return generic;
	}
	
	/**
	 * Passes empty arrays, empty lists and an empty string for several constructor arguments, and
	 * the order id in two argument slots.
	 */
	private Product toProduct(RecentOrder order){
		Product product = new Product(order.getId(), order.getName(), order.getBrand(), order.getManufacturer(), order.getMainCategory(), order.getSubCategory(), order.getSubSubCategory(), order.getProductType(), order.getPackSize(), new String[0], order.getThumbImageUrl(), order.getPrice(), order.getDiscountedPrice(), order.getQuantity(), order.getAlertMessage(), order.getId(), new ArrayList(), "", new String[0], new ArrayList());
		return product;
	}	
  
    /**
     * Returns the order at the given list position.
     */
    public RecentOrder getOrder(int id){  
        return (RecentOrder)orders.get(id);  
    }

	@Override
	public int getCount()
	{
		return orders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getOrder(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * Reuses the convert view when given but looks up the child views on every call; listeners are
	 * replaced each time so they refer to this position's order.
	 */
	@Override
	public View getView(int position, View val, ViewGroup parent)
	{
		final RecentOrder itemView = getOrder(position);
		
		if (val == null)
			val = inflater.inflate(R.layout.recent_order_list_item, null);
		
		RecentOrderViewHolder viewholder = new RecentOrderViewHolder(this);
		viewholder.nameView = (TextView)val.findViewById(R.id.name_tv);
		viewholder.packSizeView = (TextView)val.findViewById(R.id.pack_size_tv);
		viewholder.iconView = (ImageView)val.findViewById(R.id.icon_iv);
		viewholder.priceView = (TextView)val.findViewById(R.id.price_tv);
		viewholder.addButton = (Button)val.findViewById(R.id.add_btn);
		
		if(singleLine)
			viewholder.nameView.setSingleLine();		
		
		viewholder.nameView.setText(itemView.getName());
		
		com.squareup.picasso.Picasso.with(context)
	    .load(itemView.getThumbImageUrl())
	    .into(viewholder.iconView);
		
		// A zero price hides the price view; otherwise it shows price times quantity, e.g. 25.0
		// times 3 shows 75.0 after the rupee sign.
		if(itemView.getPrice() == 0.0f)
			viewholder.priceView.setVisibility(View.GONE);
		else {			
			viewholder.priceView.setVisibility(View.VISIBLE);
			viewholder.priceView.setText(context.getString(R.string.rupee) + String.format("%.1f", itemView.getPrice() * itemView.getQuantity()));
		}
		
		// The quantity line ends with the capitalised form for medicines, the capitalised pack
		// form for generics, and the qty string for anything else.
		if(itemView.getProductType().equals("Medicine")){
			viewholder.packSizeView.setText(String.valueOf(itemView.getQuantity()) 
				+ " " + IxteNixUtils.capitalizeWords(itemView.getForm()));
		} else if(itemView.getProductType().equals("Generic")) 
			viewholder.packSizeView.setText(String.valueOf(itemView.getQuantity()) 
					+ " " + IxteNixUtils.capitalizeWords(itemView.getPackForm()));		
		else			
			viewholder.packSizeView.setText(String.valueOf(itemView.getQuantity()) 
					+ context.getString(R.string.qty));		
		
		viewholder.addButton.setTypeface(typeface);
		viewholder.addButton
		.setOnClickListener(new AddButtonClickListener(this, itemView));
		
		// The whole row opens the order's detail page through RecentOrderClickListener.
		val.setOnClickListener(new RecentOrderClickListener(this, itemView));
		
		return val;
	}	


}
