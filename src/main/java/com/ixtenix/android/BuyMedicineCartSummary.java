/*
 * Builds the cart summary from shared static state in Splash: prescriptions from Splash.items, and
 * medicines, generics and products from Splash.cacheMap, Splash.responseMap and Splash.resultMap.
 * onCreate copies these into lists, sizes one list view per group, sums price totals and shows
 * them through updateTotalsDisplay, then loads saved addresses when a user session exists. Clicks
 * lead to promo entry, address selection (request 20) and checkout, which passes the totals,
 * address and promo code on to PharmacyList or ReviewOrder. The cartLoaded flag makes onResume
 * restart the screen after the user leaves it to add items or prescriptions.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.adapter.CartAdapter;
import com.ixtenix.android.adapter.CartMedicineAdapter;
import com.ixtenix.android.adapter.GenericSearchAdapter;
import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.constant.Pharmacy;
import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BuyMedicineCartSummary extends Activity implements View.OnClickListener{
	
	TextView deliveryAddressText;
	TextView freeDeliveryText, noteText1, noteText2;
	private TextView totalAmountText,netAmountText,totalSavingsText,payableAmountText;
	private TextView totalMedicineText,totalGenericText,totalProductText;
	private TextView netMedicineText,netGenericText,netProductText;
	private TextView cartAmountText;
	TextView prescriptionCountText;
	EditText promoCodeField;
	
	LinearLayout prescriptionGallery;
	RelativeLayout promoSuccessLayout,promoLayout,notesLayout,noteLayout1,noteLayout2;
	private RelativeLayout deliveryAddressLayout;
	ImageView deliveryAddressIcon;

	/**
	 * Per-group sums of quantity times list price, set once in onCreate and shown struck through.
	 */
	float mrpMedicineAmount=0,mrpGenericAmount=0,mrpProductAmount=0;
	/**
	 * Per-group sums of quantity times selling price. Generics use getDiscount as their unit
	 * selling price.
	 */
	float sellingMedicineAmount=0,sellingGenericAmount=0,sellingProductAmount=0;
    /**
     * Amounts sent to checkout as NET_*. onCreate and clearPromoCode set them to the selling sums.
     */
    float preDiscountMedicineAmount=0,preDiscountGenericAmount=0,preDiscountProductAmount=0;
    /**
     * Becomes true only at the end of onCreate. It is set to false before opening MyPrescription
     * or SearchList, so the next onResume rebuilds the screen.
     */
    boolean cartLoaded = false;
    
    /**
     * Raw lists copied from the Splash maps in onCreate and cast to their element types when
     * iterated.
     */
    List medicines, generics, products;
    /**
     * Sent to checkout as PROMO_CODE. This screen only resets it to the empty string.
     */
    String promoCode = "";
    Pharmacy selectedPharmacy;
    /**
     * When empty, the address row opens DeliveryAddress. Otherwise it opens DeliveryAddressList
     * with this list. The list is replaced on each request 20 result.
     */
    ArrayList addressList = new ArrayList();
    /**
     * Stays null until a request 20 result returns an address. Checkout is blocked while it is
     * null.
     */
    Address deliveryAddress;
	
    /**
     * Method called to clear the applied promo code
     */
    private void clearPromoCode(){
    	// Resetting Splash.isReady lets the apply button send a new promo request.
    	Splash.isReady=false;
    	promoCode="";
    	promoCodeField.setText("");
    	promoSuccessLayout.setVisibility(View.GONE);
    	promoLayout.setVisibility(View.VISIBLE);
    	freeDeliveryText.setVisibility(View.VISIBLE);
    	noteLayout1.setVisibility(View.GONE);
    	noteLayout2.setVisibility(View.GONE);
    	notesLayout.setVisibility(View.GONE);
    	
    	// Sets the checkout amounts back to the undiscounted selling sums, then redraws every
    	// total from them.
    	preDiscountMedicineAmount=sellingMedicineAmount;
    	preDiscountGenericAmount=sellingGenericAmount;
    	preDiscountProductAmount=sellingProductAmount;
    	
    	updateTotalsDisplay(sellingMedicineAmount, sellingGenericAmount, sellingProductAmount);
    }
    
    /**
     * Method to fill amount fields with calculated values
     * @param netMedicineAmount
     * @param netGenericAmount
     * @param netProductAmount
     */
    void updateTotalsDisplay(float netMedicineAmount, float netGenericAmount, float netProductAmount){
    	// Totals always use the list-price fields, while the net figures come from the arguments.
    	// Example: list prices 100, 40 and 0 with net 90, 36 and 0 give a total of 140.0, net and
    	// payable of 126.0, and savings of 14.0.
    	float totalAmount = mrpMedicineAmount+mrpGenericAmount+mrpProductAmount;
		float netAmount = netMedicineAmount+netGenericAmount+netProductAmount;
		float totalSavings = totalAmount-netAmount;
		
		totalAmountText.setText(getString(R.string.rupee)+String.format("%.1f", totalAmount));
		netAmountText.setText(getString(R.string.rupee)+String.format("%.1f", netAmount));
		totalSavingsText.setText(getString(R.string.rupee)+String.format("%.1f",totalSavings));
		payableAmountText.setText(getString(R.string.rupee)+String.format("%.1f", netAmount));
		
		totalMedicineText.setText(getString(R.string.rupee)+String.format("%.1f", mrpMedicineAmount));
		totalGenericText.setText(getString(R.string.rupee)+String.format("%.1f", mrpGenericAmount));
		totalProductText.setText(getString(R.string.rupee)+String.format("%.1f", mrpProductAmount));
		netMedicineText.setText(getString(R.string.rupee)+String.format("%.1f", netMedicineAmount));
		netGenericText.setText(getString(R.string.rupee)+String.format("%.1f", netGenericAmount));
		netProductText.setText(getString(R.string.rupee)+String.format("%.1f", netProductAmount));
		
	    // Savings under 0.5 round to 0 and hide the struck-through total and the savings row; any
	    // other savings (e.g. after a promo) show them again.
	    int savingsVisibility = Math.round(totalSavings)==0 ? View.GONE : View.VISIBLE;
	    totalAmountText.setVisibility(savingsVisibility);
	    totalSavingsText.setVisibility(savingsVisibility);
	    ((TextView) findViewById(R.id.total_savings_lbl_tv)).setVisibility(savingsVisibility);
	    
	    // Medicine compares rounded values. For example, 100.3 against 100.1 both round to 100, so
	    // the struck-through medicine total is hidden.
	    if(Math.round(mrpMedicineAmount)==Math.round(netMedicineAmount)){
			totalMedicineText.setVisibility(View.GONE);
		}
		else{
			totalMedicineText.setVisibility(View.VISIBLE);
		}
		
		// Generics and products hide their struck-through total only when the two floats are
		// exactly equal.
		if(mrpGenericAmount==netGenericAmount){
			totalGenericText.setVisibility(View.GONE);
		}
		else{
			totalGenericText.setVisibility(View.VISIBLE);
		}
		
		if(mrpProductAmount==netProductAmount){
			totalProductText.setVisibility(View.GONE);
		}
		else{
			totalProductText.setVisibility(View.VISIBLE);
		}
		
		// Redraws the free-delivery banner after every totals update.
		updateFreeDeliveryNote();
    }
    
    /**
     * Method to write the dialog for confirming prescription removal
     * @param position
     */
    final void confirmRemovePrescription(int position){
        // Yes hands the prescription index to PrescriptionRemoveClickListener. No has no listener,
        // so the dialog just closes.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(BuyMedicineCartSummary.this);
        
        // Setting Dialog Title
        alertDialog.setTitle(R.string.app_name);
 
        // Setting Dialog Message
        alertDialog.setMessage(R.string.msg_remove_pres);
 
        // On pressing yes button
        alertDialog.setPositiveButton(R.string.yes, new PrescriptionRemoveClickListener(this,position));
 
        // Closing dialog on pressing no button
        alertDialog.setNegativeButton(R.string.no, null);
 
        // Showing Alert Message
        alertDialog.show();
    }
    
    /**
     * Shows up to three notes joined by "+" signs, and each row appears only when its text is
     * non-empty. Example: ("a", "", "c") shows rows 1 and 3 with only the second separator. The
     * dialog is shown before its rows are filled. A null message throws on length(), and that
     * exception is caught and logged.
     */
    void showNotesDialog(String msg1, String msg2, String msg3){
    	try{
    		final Dialog dialog = new Dialog(BuyMedicineCartSummary.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setContentView(R.layout.dialog_notes);
			dialog.setCancelable(true);
			dialog.show();
			
			if(msg1.length()>0){
				TextView row1 = (TextView) dialog.findViewById(R.id.note_tv_1);
				row1.setVisibility(View.VISIBLE);
				row1.setText(msg1);
			}
			
			if(msg2.length()>0){
				TextView row2 = (TextView) dialog.findViewById(R.id.note_tv_2);
				row2.setVisibility(View.VISIBLE);
				row2.setText(msg2);
			}
			
			if(msg3.length()>0){
				TextView row3 = (TextView) dialog.findViewById(R.id.note_tv_3);
				row3.setVisibility(View.VISIBLE);
				row3.setText(msg3);
			}
			
			// The first separator needs both of the first two notes.
			if(msg1.length()>0 && msg2.length()>0){
				TextView sep1 = (TextView) dialog.findViewById(R.id.sep_tv_1);
				sep1.setVisibility(View.VISIBLE);
				sep1.setText("+");
			}
			
			// The second separator appears when note 3 and either earlier note are present.
			if((msg2.length()>0 && msg3.length()>0) || (msg1.length()>0 && msg3.length()>0)){
				TextView sep2 = (TextView) dialog.findViewById(R.id.sep_tv_2);
				sep2.setVisibility(View.VISIBLE);
				sep2.setText("+");
			}
			
			Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
			Button btnOk = (Button) dialog.findViewById(R.id.ok_btn);
			btnOk.setTypeface(robotoRegular);
			btnOk.setOnClickListener(new DialogDismissListener3(BuyMedicineCartSummary.this, dialog));
			
    	}catch(Exception e){
    		// Any failure while building the dialog is only logged, so the screen keeps running.
    		Log.e("COG","Exception while creating custom dialog box in BuyMedicineCartSummary at:"+e.getMessage());
    	}
    }
    
    /**
     * Method to toggle free delivery note
     */
    private void updateFreeDeliveryNote(){
    	// free delivery check
		if (Splash.orderTotal < IxteNixUtils.getFreeDeliveryAmount(this)) {
			// Banner goes red with the threshold rounded to a whole number while Splash.orderTotal
			// is below it, otherwise green. Example: a threshold of 500 with an order total of 320
			// shows the first note followed by "500" on red.
			freeDeliveryText.setText(getString(R.string.cart_free_del_note_1)+" "+String.format("%.0f", IxteNixUtils.getFreeDeliveryAmount(this)));
			freeDeliveryText.setBackgroundColor(getResources().getColor(R.color.red));
		} else {
			freeDeliveryText.setText(R.string.cart_free_del_note_2);
			freeDeliveryText.setBackgroundColor(getResources().getColor(R.color.success_green));
		}
    }
    
    /**
     * prescriptionGallery must already be set; onCreate assigns it just before calling this.
     */
    final void showPrescriptionThumbnails(){
    	ImageView imageView;
		Uri imageURI;
		LayoutInflater inflater;
    	
		// Inflates one thumbnail view for each entry in Splash.items and appends it to the gallery
		// in list order.
		for( int i = 0; i < Splash.items.size(); i++ ){

			inflater = LayoutInflater.from(this);
			View picView = inflater.inflate(R.layout.my_prescription_item_for_cart, null, false);
			imageView = (ImageView)picView.findViewById(R.id.grid_image);
			String imgCode = ((Prescription)Splash.items.get(i)).getPath();
			
			// For uploaded prescriptions the path is passed to IxteNixUtils.loadImage with a
			// progress bar. For all others the path is read as a local file path.
			if(((Prescription)Splash.items.get(i)).isUploaded()){
				IxteNixUtils.loadImage(this, imageView, imgCode, (ProgressBar) picView.findViewById(R.id.progress_bar));
			}
			else{
				imageURI = Uri.fromFile(new File(imgCode));
				imageView.setImageURI(imageURI);
			}
			
			ImageView btnClose = (ImageView) picView.findViewById(R.id.close_iv);
			// The close icon is bound to the index at build time, so the remove listener receives
			// the position this view had when the gallery was built.
			btnClose.setOnClickListener(new CartItemRemoveListener(this, i));
			
			TextView presDate = (TextView) picView.findViewById(R.id.date_tv);
			presDate.setText(((Prescription)Splash.items.get(i)).getDate());
			presDate.setVisibility(View.VISIBLE);
			prescriptionGallery.addView(picView);
		}
    }
    
	/**
	 * OK goes to CartSignInListener. Cancel just closes the prompt.
	 */
	private void showSignInPrompt() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(R.string.signin_confirm);
		alertDialog.setPositiveButton(R.string.ok, new CartSignInListener(this));
		alertDialog.setNegativeButton(R.string.cancel, null).show();
	}
	
	private boolean isPromoCodeEntered() {
		// Leading and trailing spaces are trimmed, so a field with only spaces counts as empty and
		// shows an error.
		if (promoCodeField.getText().toString().trim().length() == 0) {
			IxteNixUtils.showMessage(this, R.string.promo_code_error_empty);
			return false;
		}
		return true;
	}
	
	/**
	 * Method to ensure address is not empty
	 * @return
	 */
	private boolean isAddressSelected() {
		if (deliveryAddress == null) {
			IxteNixUtils.showMessage(this, R.string.error_address_empty);
			return false;
		}
		return true;
	}
	
	/**
	 * Finishes without a closing animation.
	 */
	private void closeCart(){
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 38 with RESULT_OK reloads the saved addresses, but only when a user session
		// exists.
		switch (requestCode) {
		case 38:
	            if (resultCode == RESULT_OK) {
					if(IxteNixUtils.hasUserSession(this)){
						AddressPromoTask task = new AddressPromoTask(BuyMedicineCartSummary.this);
						task.execute("GetMyAddresses");
					}
				}
				break;
		case 20: // DeliveryAddressList.java or DeliveryAddress.java
			if (resultCode == RESULT_OK) {
				// Replaces the cached list so the next tap on the address row opens the list
				// screen.
				addressList = (ArrayList)data.getParcelableArrayListExtra("ADDRESS_LIST");
				Address address = (Address)data.getParcelableExtra("ADDRESS");
				if (address != null) {
					deliveryAddress = address;
					// Joins the four address lines with ", " and switches the row icon to the edit
					// drawable.
					String addressString = address.getAddressLine1() + ", " + address.getAddressLine2() + ", " + address.getAddressLine3() + ", " + address.getAddressLine4();
					deliveryAddressText.setText(addressString);
					deliveryAddressIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit));
				}
			}
			break;
		}
	}
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity. closeCart then also clears the
		// transition animation.
		closeCart();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			closeCart();
		}
		else if (v.getId() == R.id.home_iv) { // this button opens the prescriptions screen
			// Clearing the flag makes onResume restart this screen when the user comes back from
			// prescriptions.
			cartLoaded=false;
			Intent homeActivity = new Intent(this,MyPrescription.class);
			homeActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(homeActivity);
		}
		else if (v.getId() == R.id.promo_code_et) {
			promoCodeField.setCursorVisible(true);
		}
		else if (v.getId() == R.id.apply_btn) {
			// Without a session the sign-in prompt is shown. Otherwise a non-empty code is sent to
			// the promo task, but only while Splash.isReady is false.
			if (!IxteNixUtils.hasUserSession(this)) {
				showSignInPrompt();
			}
			else if(Splash.isReady==false){
				if(isPromoCodeEntered()){
					AddressPromoTask task = new AddressPromoTask(BuyMedicineCartSummary.this);
					task.execute("GetPromoDiscount2",promoCodeField.getText().toString().trim());
				}
			}
		}
		else if (v.getId() == R.id.remove_promo_iv) {
			clearPromoCode();
		}
		else if (v.getId() == R.id.add_more_tv) {
			cartLoaded=false;
			Intent shopActivity = new Intent(this, SearchList.class);
			shopActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(shopActivity);
		}
		else if (v.getId() == R.id.del_addr_rl) {
			if (IxteNixUtils.hasUserSession(this)) {
				Intent addressIntent;
				// Opens the address screen with request code 20, which onActivityResult handles.
				if (addressList.isEmpty()) {
					addressIntent = new Intent(this,DeliveryAddress.class);
				}else{
					addressIntent = new Intent(this,DeliveryAddressList.class);
					addressIntent.putParcelableArrayListExtra("ADDRESS_LIST", addressList);
				}
				addressIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(addressIntent, 20);
			}else{
				showSignInPrompt();
			}
			
		}
		else if (v.getId() == R.id.continue_btn) {
			// This test looks only at Splash.items and Splash.retryCount, not at the medicine,
			// generic or product lists.
			if (Splash.items.size()==0 && Splash.retryCount==0) {//empty cart
				Intent emptyCart = new Intent(this, EmptyCart.class);
				emptyCart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(emptyCart);
			}
			else{
				boolean presReqd = false;

				// The prescription check runs only when no prescription is attached. It looks for
				// a medicine with quantity above zero that needs a prescription, then a generic,
				// and does not check products.
				if(Splash.items.size()==0){//no prescription uploaded
					// check if any medicine/generic needs prescription
					for (Medicine med : (List<Medicine>) medicines) {
						if (med.getQuantity() > 0 && med.isPrescriptionRequired()) {
							presReqd = true;
							break;
						}		
					}
					if( presReqd == false ) {
						for(Generic gen : (List<Generic>) generics) {
							if( gen.getQuantity() > 0 && gen.isPrescriptionRequired()) {
								presReqd = true;
								break;
							}
						}
					}
				}
				// A required prescription stops checkout and shows an alert handled by
				// CartSummaryPrescriptionListener. Otherwise the user needs a session and a
				// delivery address.
				if (presReqd){
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					alertDialog.setMessage(R.string.alert_msg_pres_req);
					alertDialog.setPositiveButton(R.string.ok, new CartSummaryPrescriptionListener(BuyMedicineCartSummary.this)).show();
				}
				else {
					if(IxteNixUtils.hasUserSession(this)){
						if( isAddressSelected()) {
							// Without a chosen pharmacy the user goes to PharmacyList, and with
							// one straight to ReviewOrder. Both receive the same list-price
							// totals, checkout amounts, address and promo code.
							if(selectedPharmacy==null){//no pharmacy selected
								Intent pharmacyListActivity = new Intent(this, PharmacyList.class);
								pharmacyListActivity.putExtra("TOT_MED_AMT",mrpMedicineAmount);
								pharmacyListActivity.putExtra("TOT_GEN_AMT",mrpGenericAmount);
								pharmacyListActivity.putExtra("TOT_PROD_AMT",mrpProductAmount);
								pharmacyListActivity.putExtra("NET_MED_AMT",preDiscountMedicineAmount);
								pharmacyListActivity.putExtra("NET_GEN_AMT",preDiscountGenericAmount);
								pharmacyListActivity.putExtra("NET_PROD_AMT",preDiscountProductAmount);
								pharmacyListActivity.putExtra("ADDRESS", deliveryAddress);
								pharmacyListActivity.putExtra("PROMO_CODE", promoCode);
								pharmacyListActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(pharmacyListActivity);
							}
							else{
								Intent reviewOrder = new Intent(this, ReviewOrder.class);
								reviewOrder.putExtra("TOT_MED_AMT",mrpMedicineAmount);
								reviewOrder.putExtra("TOT_GEN_AMT",mrpGenericAmount);
								reviewOrder.putExtra("TOT_PROD_AMT",mrpProductAmount);
								reviewOrder.putExtra("NET_MED_AMT",preDiscountMedicineAmount);
								reviewOrder.putExtra("NET_GEN_AMT",preDiscountGenericAmount);
								reviewOrder.putExtra("NET_PROD_AMT",preDiscountProductAmount);
								reviewOrder.putExtra("ADDRESS", deliveryAddress);
								reviewOrder.putExtra("PHARMACY", selectedPharmacy);
								reviewOrder.putExtra("PROMO_CODE", promoCode);
								reviewOrder.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(reviewOrder);
							}
						}
					}
					else{
						showSignInPrompt();
					}
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_med_cart_summary);
		
		// Each new cart screen starts with the promo gate open.
		Splash.isReady=false;
		findViewById(R.id.back_iv).setOnClickListener(this);
		findViewById(R.id.remove_promo_iv).setOnClickListener(this);
		findViewById(R.id.add_more_tv).setOnClickListener(this);
		findViewById(R.id.btm_checkout_rl).setVisibility(View.GONE);
		
		final TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(R.string.cart_summary);
		
		Button applyPromoBtn = (Button) findViewById(R.id.apply_btn);
		Button continueBtn = (Button) findViewById(R.id.continue_btn);
		promoCodeField = (EditText) findViewById(R.id.promo_code_et);
		ImageView btnHome = (ImageView) findViewById(R.id.home_iv);
		deliveryAddressIcon = (ImageView) findViewById(R.id.del_addr_action_iv);
		promoSuccessLayout = (RelativeLayout) findViewById(R.id.promo_success_rl); 
		promoLayout= (RelativeLayout) findViewById(R.id.promo_rl); 
		notesLayout= (RelativeLayout) findViewById(R.id.notes_rl);
		noteLayout1= (RelativeLayout) findViewById(R.id.note_rl_1);
		noteLayout2= (RelativeLayout) findViewById(R.id.note_rl_2);
		deliveryAddressLayout = (RelativeLayout) findViewById(R.id.del_addr_rl);
		deliveryAddressText = (TextView) findViewById(R.id.del_addr_tv);
		freeDeliveryText= (TextView) findViewById(R.id.free_del_amt_tv);
		noteText1= (TextView) findViewById(R.id.note_tv_1);
		noteText2= (TextView) findViewById(R.id.note_tv_2);
		totalAmountText = (TextView) findViewById(R.id.total_amt_tv);
		netAmountText = (TextView) findViewById(R.id.net_amt_tv);
		totalSavingsText = (TextView) findViewById(R.id.total_savings_tv);
		payableAmountText= (TextView) findViewById(R.id.payable_amt_tv);
		totalMedicineText = (TextView) findViewById(R.id.total_medicine_amt_tv);
		totalGenericText = (TextView) findViewById(R.id.total_generic_amt_tv);
		totalProductText= (TextView) findViewById(R.id.total_product_amt_tv);
		netMedicineText = (TextView) findViewById(R.id.net_medicine_amt_tv);
		netGenericText = (TextView) findViewById(R.id.net_generic_amt_tv);
		netProductText = (TextView) findViewById(R.id.net_product_amt_tv);
		cartAmountText = (TextView) findViewById(R.id.cart_amt_tv);
		prescriptionCountText = (TextView) findViewById(R.id.pres_count_tv);
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(),"fonts/opensans_regular.ttf");
		
		applyPromoBtn.setOnClickListener(this);
		continueBtn.setOnClickListener(this);
		promoCodeField.setOnClickListener(this);
		deliveryAddressLayout.setOnClickListener(this);
		
		applyPromoBtn.setTypeface(robotoRegular);
		continueBtn.setTypeface(robotoRegular);
		promoCodeField.setTypeface(robotoRegular);
		applyPromoBtn.setBackgroundColor(getResources().getColor(R.color.blue));
		
		btnHome.setOnClickListener(this);
		btnHome.setVisibility(View.VISIBLE);
		Drawable sampleDrawable = getResources().getDrawable(R.drawable.prescription_trans);
		btnHome.setImageDrawable(sampleDrawable);
		
		// Every list-price total is drawn struck through, so it reads as the price before savings.
		totalAmountText.setPaintFlags(totalAmountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		totalMedicineText.setPaintFlags(totalMedicineText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		totalGenericText.setPaintFlags(totalGenericText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		totalProductText.setPaintFlags(totalProductText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		// The prescription section and thumbnails are built only when at least one prescription
		// exists.
		if (Splash.items.size() > 0) {
			((RelativeLayout)findViewById(R.id.pres_list_rl)).setVisibility(View.VISIBLE);
			prescriptionCountText.setText("("+IxteNixUtils.formatItemCount(this, Splash.items.size())+")");
			prescriptionGallery = (LinearLayout) findViewById(R.id.image_gallery_ll);
			showPrescriptionThumbnails();
		}
		
		// Copies the Splash map values into new lists, so the lists' order follows each map's
		// iteration order.
		medicines = new ArrayList<Medicine>( Splash.cacheMap.values());
		generics = new ArrayList<Generic>( Splash.responseMap.values());
		products = new ArrayList<Product>(Splash.resultMap.values());
		
		if(medicines.size() > 0) {
			((RelativeLayout)findViewById(R.id.med_rl)).setVisibility(View.VISIBLE);
			final ListView medicineView = (ListView) findViewById(R.id.medicine_lv);
			final TextView medicineCount = (TextView) findViewById(R.id.medicine_count_tv);
			
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			float density = outMetrics.density;
			RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) medicineView.getLayoutParams();
			
			// Each list view is given the full height of its rows, so it does not scroll inside
			// the page. Example: a density of 2.0, a divider of 2 px and 3 rows give (134 + 2) × 3
			// = 408 px for medicines.
			int height = ((int) Math.ceil(67*density) + medicineView.getDividerHeight()) * medicines.size();
			listViewParams.height = height;
			medicineView.setScrollContainer(false);
			medicineView.setFocusable(false);
			
			medicineCount.setText("("+IxteNixUtils.formatItemCount(this, medicines.size())+")");
			medicineView.setAdapter(new CartMedicineAdapter(this,medicines,16777218,null,null,null,cartAmountText, 
					new MedicineListCallback(BuyMedicineCartSummary.this, listViewParams, density, medicineView, medicineCount)));
		}
		if(generics.size() > 0) {
			((RelativeLayout)findViewById(R.id.generics_rl)).setVisibility(View.VISIBLE);
			final ListView genericView = (ListView) findViewById(R.id.generic_lv);
			final TextView genericCount = (TextView) findViewById(R.id.generic_count_tv);
			
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			float density = outMetrics.density;
			RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) genericView.getLayoutParams();
			
			// Generic rows use 77 dp each, with the same sizing rule.
			int height = ((int) Math.ceil(77*density) + genericView.getDividerHeight()) * generics.size();
			listViewParams.height = height;
			genericView.setScrollContainer(false);
			genericView.setFocusable(false);
			
			genericCount.setText("("+IxteNixUtils.formatItemCount(this, generics.size())+")");
			genericView.setAdapter(new GenericSearchAdapter(this,generics,16777218, null, null, null, cartAmountText, 
					new CartSummarySlideHandler(this, listViewParams, density, genericView, genericCount)));
		}
		if(products.size() > 0) {
			((RelativeLayout)findViewById(R.id.products_rl)).setVisibility(View.VISIBLE);
			final ListView productView = (ListView) findViewById(R.id.product_lv);
			final TextView productCount = (TextView) findViewById(R.id.product_count_tv);
			
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			float density = outMetrics.density;
			RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) productView.getLayoutParams();
			
			// Product rows use 117 dp each, with the same sizing rule.
			int height = ((int) Math.ceil(117*density) + productView.getDividerHeight()) * products.size();
			listViewParams.height = height;
			productView.setScrollContainer(false);
			productView.setFocusable(false);
			productCount.setText("("+IxteNixUtils.formatItemCount(this, products.size())+")");
			productView.setAdapter(new CartAdapter(this,products,16777218, null, null, null, cartAmountText, 
					new CartSummaryListener(BuyMedicineCartSummary.this, listViewParams, density, productView, productCount)));
		}
		
		//empty cart
		if (medicines.size() <= 0 && generics.size()<= 0 && products.size() <= 0) {	
			// With no items, only the free-delivery banner is set, and the amount fields keep
			// their layout defaults.
			updateFreeDeliveryNote();
		}
		else {
			((RelativeLayout)findViewById(R.id.total_amt_rl)).setVisibility(View.GONE);
			// Medicines, generics and products multiply by their quantity. Example:
			// quantity 2, price 50, discount 45 gives mrp 100 and selling 90.
			for ( Medicine med : (List<Medicine>) medicines) {
				mrpMedicineAmount += med.getQuantity()*med.getPrice();
				sellingMedicineAmount += med.getQuantity()*med.getDiscountedPrice();
			}
			for ( Generic gen : (List<Generic>) generics) {
				mrpGenericAmount += gen.getQuantity()*gen.getPrice();
				// Generic selling totals use getDiscount as the unit price. Medicines and products
				// use getDiscountedPrice.
				sellingGenericAmount += gen.getQuantity()*gen.getDiscount();
			}

			for ( Product prod : (List<Product>) products) {
				mrpProductAmount += prod.getQuantity()*prod.getPrice();
				sellingProductAmount += prod.getQuantity()* prod.getDiscountedPrice();
			}
			// Checkout amounts start equal to the selling sums before any promo is applied.
			preDiscountMedicineAmount=sellingMedicineAmount;
			preDiscountGenericAmount=sellingGenericAmount;
			preDiscountProductAmount=sellingProductAmount;
			updateTotalsDisplay(sellingMedicineAmount, sellingGenericAmount, sellingProductAmount);
		}
		
		// Saved addresses are fetched only for signed-in users, so addressList stays empty
		// otherwise.
		if(IxteNixUtils.hasUserSession(this)){
			AddressPromoTask task = new AddressPromoTask(BuyMedicineCartSummary.this);
			task.execute("GetMyAddresses");
		}
		
		// analytics logic
		Tracker t = ((MyApp) getApplication()).getTracker(); 
		t.setScreenName("Cart Summary");
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		// MixPanel code
		final String MIXPANEL_TOKEN = getString(R.string.mixpanel_token);
		MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
		mixpanel.track("Cart Summary", null);
		// Set last so the onResume that follows onCreate does not restart the screen.
		cartLoaded=true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the absolute value of Splash.orderTotal, so a negative total appears without a
		// minus sign.
		cartAmountText.setText(getString(R.string.rupee)+String.format("%.1f", Math.abs(Splash.orderTotal)));
		// When the flag is false, this instance finishes and a fresh cart summary starts, and its
		// onCreate reads Splash state again.
		if (!cartLoaded) {closeCart();
			Intent cartSummary = new Intent(this, BuyMedicineCartSummary.class);
			cartSummary.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(cartSummary);}
	}
}
