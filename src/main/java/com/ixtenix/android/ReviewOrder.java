/*
 * Shows the order summary before the order is placed. onCreate reads the address, pharmacy, promo
 * code and per-category total and net amounts from the intent, and counts the cart entries held in
 * Splash's three maps and its image list. updateAmounts turns these amounts into the total,
 * discount, net and payable labels. The urgent delivery row can be toggled only when isAfterHours
 * is true and no promo code is set. The continue button starts OrderPushTask when images are
 * present and ReviewOrderFetchTask for a transaction id otherwise. onCreate also starts
 * ReviewOrderFetchTask for review notes and records a screen view in analytics.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.Pharmacy;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class ReviewOrder extends Activity implements View.OnClickListener
{
	// Declare the UI components
	CheckBox urgentCheckBox;
	private RelativeLayout urgentRow;
	private TextView totalAmtView;
	private TextView netAmtView;
	private TextView totalDiscountView;
	private TextView payableAmtView;
	
	private TextView totalMedicineAmtView;
	private TextView totalGenericAmtView;
	private TextView totalProductAmtView;
	private TextView netMedicineAmtView;
	private TextView netGenericAmtView;
	private TextView netProductAmtView;
	Button continueButton;
	
	// Declare other variables
	Address address;
	Pharmacy pharmacy;
	// An empty string means no promo code. onCreate replaces it with the intent extra, and the
	// isEmpty checks need that extra to be present.
	String promoCode = "";
	
	// Copies of the values of Splash's cart maps, used only for their sizes.
	private List medicines;
	private List generics;
	private List products;
	
	// Set by updateAmounts to the net amount, plus delivery charges when the net amount is below
	// the free delivery threshold.
	float payableAmount = 0;
	
	// Total medicine amount before any discount
	private float totalMedicineAmount = 0;
	// Total medicine amount after discount
	private float netMedicineAmount = 0;
	
	// Generic and product amounts come straight from the intent; only the medicine net amount is
	// recomputed in onCreate.
	private float totalGenericAmount = 0;
	private float netGenericAmount = 0;
	
	private float totalProductAmount = 0;
	private float netProductAmount = 0;

	// Disables the urgent delivery option
	final void disableUrgentDelivery()
	{
		// Clearing the listener stops the row from toggling, and the remaining lines only grey out
		// the label, the box and the note.
		urgentRow.setOnClickListener(null);
		urgentCheckBox.setTextColor(getResources().getColor(R.color.gray));
		urgentCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_unchecked_gray, 0, 0, 0);
		TextView tv = (TextView) findViewById(R.id.urgent_del_note_tv);
		tv.setTextColor(getResources().getColor(R.color.gray));
	}
	
	// Recalculate and update the cart items total, discount and payable amounts
	private void updateAmounts(float netMed, float netGen, float netProd)
	{
		// Totals come from the fields while net values come from the arguments, and the discount
		// is their difference; for example, totals of 500 and nets of 450 give a discount of 50.
		float totalAmount = totalMedicineAmount + totalGenericAmount + totalProductAmount;
		float netAmount = netMed + netGen + netProd;
		float totalDiscount = totalAmount - netAmount;

		payableAmount = netAmount;
		// Delivery is charged only when the net amount is strictly below the free delivery amount;
		// with a threshold of 300 and a charge of 30, a net of 250 becomes 280 payable, while a
		// net of 300 stays 300.
		if(payableAmount < IxteNixUtils.getFreeDeliveryAmount(this))
		{
			payableAmount += IxteNixUtils.getDeliveryCharges(this);
			
			TextView del = (TextView) findViewById(R.id.del_charges_tv);
			del.setText(getString(R.string.rupee) + String.format("%.1f", IxteNixUtils.getDeliveryCharges(this)));
			del.setTextColor(getResources().getColor(R.color.gray_dark_text));
		}

		// The discount is rounded to whole units, so any discount under 0.5 counts as none and its
		// label, value and struck total are hidden.
		if (Math.round(totalDiscount) == 0)
		{
			totalAmtView.setVisibility(View.GONE);
			totalDiscountView.setVisibility(View.GONE);
			TextView tv = (TextView) findViewById(R.id.total_discount_lbl_tv);
			tv.setVisibility(View.GONE);
		}
		else
		{
			totalAmtView.setVisibility(View.VISIBLE);
			totalDiscountView.setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(R.id.total_discount_lbl_tv);
			tv.setVisibility(View.VISIBLE);
			totalDiscountView.setText(getString(R.string.rupee) + String.format("%.1f", totalDiscount));
		}

		totalAmtView.setText(getString(R.string.rupee) + String.format("%.1f", totalAmount));
		netAmtView.setText(getString(R.string.rupee) + String.format("%.1f", netAmount));
		payableAmtView.setText(getString(R.string.rupee) + String.format("%.1f", payableAmount));

		totalMedicineAmtView.setText(getString(R.string.rupee) + String.format("%.1f", totalMedicineAmount));
		totalGenericAmtView.setText(getString(R.string.rupee) + String.format("%.1f", totalGenericAmount));
		totalProductAmtView.setText(getString(R.string.rupee) + String.format("%.1f", totalProductAmount));

		netMedicineAmtView.setText(getString(R.string.rupee) + String.format("%.1f", netMed));
		netGenericAmtView.setText(getString(R.string.rupee) + String.format("%.1f", netGen));
		netProductAmtView.setText(getString(R.string.rupee) + String.format("%.1f", netProd));
		
		// The struck medicine total is hidden when it matches the net after rounding, while the
		// two checks below compare the floats exactly.
		if (Math.round(totalMedicineAmount) == Math.round(netMed))
		{
			totalMedicineAmtView.setVisibility(View.GONE);
		}
		else
		{
			totalMedicineAmtView.setVisibility(View.VISIBLE);
		}
		
		if (totalGenericAmount == netGen)
		{
			totalGenericAmtView.setVisibility(View.GONE);
		}
		else
		{
			totalGenericAmtView.setVisibility(View.VISIBLE);
		}
		
		if (totalProductAmount == netProd)
		{
			totalProductAmtView.setVisibility(View.GONE);
		}
		else
		{
			totalProductAmtView.setVisibility(View.VISIBLE);
		}
	}

	// Check if the time provided in minutes is past time
	final boolean isPastTime(int hmAsMin)
	{
		// Compares minutes since midnight; for example, 14:30 is 870, and a time equal to the
		// current minute counts as past.
		Calendar now = Calendar.getInstance();
		int ctAsMin = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE);
		return ctAsMin >= hmAsMin;
	}
	
	// Returns true if the current time is in between Hours (09 : 00 PM and 07 : 00 AM)
	private boolean isAfterHours()
	{
		boolean status = false;
		Calendar now = Calendar.getInstance();
		int ctAsMin = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE);

		// Both bounds are inclusive: 21:00 (1260) through 23:59 and 00:00 through 07:00 (420)
		// return true, so 07:00 counts but 07:01 does not.
		if (ctAsMin >= (21 * 60) || ctAsMin <= (7 * 60)) // current time >= 09:00 PM or current time <= 07:00 AM
		{
			status = true;
		}

		return status;
	}
	
	// Closes the current Activity
	private void closeScreen()
	{
		finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onBackPressed()
	{
		// Does not call super; closeScreen alone finishes the activity without animation.
		closeScreen();
	}
	
	@Override
	public void onClick(View v)
	{
		// Closes the screen if user clicks on back button
		if (v.getId() == R.id.back_iv)
		{
			closeScreen();
		}
		// Toggles the urgent delivery checkbox
		else if (v.getId() == R.id.urgent_del_rl)
		{
			// Unchecking is always allowed, but checking is refused with a message while a promo
			// code is set.
			if (urgentCheckBox.isChecked())
			{
				urgentCheckBox.setChecked(false);
			}
			else
			{
				if (promoCode.isEmpty())
				{
					urgentCheckBox.setChecked(true);
				}
				else
				{
					IxteNixUtils.showMessage(this, R.string.alert_choose_urgent_del);
				}
			}
		}
		// Starts the order placement
		else if (v.getId() == R.id.continue_btn)
		{
			// Prescription images present: push the order directly
			if (!Splash.items.isEmpty())
			{
				// The checkbox state is passed as the task's argument.
				new OrderPushTask(this).execute(urgentCheckBox.isChecked());
			}
			else
			{
				// The string argument names the request the task performs.
				new ReviewOrderFetchTask(this).execute("GetTransactionId");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.review_order);

		// Get the screen title and assign the value
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.review_order));

		// Get the controls and assign the event handlers
		ImageView backButton = (ImageView) findViewById(R.id.back_iv);
		backButton.setOnClickListener(ReviewOrder.this);

		urgentCheckBox = (CheckBox) findViewById(R.id.urgent_del_cb);
		
		totalAmtView = (TextView) findViewById(R.id.total_amt_tv);
		netAmtView = (TextView) findViewById(R.id.net_amt_tv);
		totalDiscountView = (TextView) findViewById(R.id.total_discount_tv);
		payableAmtView = (TextView) findViewById(R.id.payable_amt_tv);
		
		totalMedicineAmtView = (TextView) findViewById(R.id.total_medicine_amt_tv);
		totalGenericAmtView = (TextView) findViewById(R.id.total_generic_amt_tv);
		totalProductAmtView = (TextView) findViewById(R.id.total_product_amt_tv);
		
		netMedicineAmtView = (TextView) findViewById(R.id.net_medicine_amt_tv);
		netGenericAmtView = (TextView) findViewById(R.id.net_generic_amt_tv);
		netProductAmtView = (TextView) findViewById(R.id.net_product_amt_tv);
		
		urgentRow = (RelativeLayout) findViewById(R.id.urgent_del_rl);
		TextView deliveryAddressView = (TextView) findViewById(R.id.del_addr_tv);
		TextView pharmacyView = (TextView) findViewById(R.id.pharmacy_tv);
		TextView deliveryDateView = (TextView) findViewById(R.id.delivery_date_tv);
		continueButton = (Button) findViewById(R.id.continue_btn);
		
		urgentRow.setOnClickListener(this);
		urgentCheckBox.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans_bold.ttf"));
		continueButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf"));
		continueButton.setBackgroundColor(getResources().getColor(R.color.gray_chat_bg));

		// Assign the strike pattern to the original amounts
		totalAmtView.setPaintFlags(totalAmtView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		totalMedicineAmtView.setPaintFlags(totalMedicineAmtView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		totalGenericAmtView.setPaintFlags(totalGenericAmtView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		totalProductAmtView.setPaintFlags(totalProductAmtView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// Get the values from parent Activity and other instance variables
		address = getIntent().getParcelableExtra("ADDRESS");
		pharmacy = getIntent().getParcelableExtra("PHARMACY");
		promoCode = getIntent().getStringExtra("PROMO_CODE");
		
		totalMedicineAmount = getIntent().getFloatExtra("TOT_MED_AMT", 0);
		totalGenericAmount = getIntent().getFloatExtra("TOT_GEN_AMT", 0);
		totalProductAmount = getIntent().getFloatExtra("TOT_PROD_AMT", 0);
		
		netMedicineAmount = getIntent().getFloatExtra("NET_MED_AMT", 0);
		netGenericAmount = getIntent().getFloatExtra("NET_GEN_AMT", 0);
		netProductAmount = getIntent().getFloatExtra("NET_PROD_AMT", 0);
		
		// Update the inputs
		deliveryAddressView.setText(address.getAddressLine() + ", " + address.getLocality() + ", " + address.getCity());
		pharmacyView.setText("MediCart, " + pharmacy.name);
		deliveryDateView.setText(pharmacy.deliveryTime);

		// Values are copied into lists so that each category can be counted below.
		medicines = new ArrayList(Splash.cacheMap.values());
		generics = new ArrayList(Splash.responseMap.values());
		products = new ArrayList(Splash.resultMap.values());
		
		// Check if user has added any medicines, generics or products
		if (medicines.size() > 0 || generics.size() > 0 || products.size() > 0)
		{
			RelativeLayout totalView = (RelativeLayout) findViewById(R.id.total_amt_rl);
			totalView.setVisibility(View.VISIBLE);
			
			// Check if this order is not having any promo code
			if(pharmacy != null && promoCode.isEmpty())
			{
				// Without a promo code, the intent's net medicine amount is replaced by the total
				// minus the pharmacy's percentage discount; for example, a total of 200 with a
				// discount of 10 gives 200 × 90 / 100 = 180.
				netMedicineAmount = totalMedicineAmount * ((100.0F - pharmacy.discount) / 100.0F);
			}
			
			// Runs only when the cart has entries, so an order of images alone keeps the amount
			// rows as the layout defines them.
			updateAmounts(netMedicineAmount, netGenericAmount, netProductAmount);
			
			RelativeLayout itemsView = (RelativeLayout) findViewById(R.id.items_rl);
			itemsView.setVisibility(View.VISIBLE);
			
			if (medicines.size() > 0)
			{
				RelativeLayout medView = (RelativeLayout) findViewById(R.id.med_rl);
				medView.setVisibility(View.VISIBLE);
				TextView countView = (TextView) findViewById(R.id.medicine_count_tv);
				countView.setText("(" + IxteNixUtils.formatItemCount(this, medicines.size()) + ")");
			}
			if (generics.size() > 0)
			{
				RelativeLayout genView = (RelativeLayout) findViewById(R.id.generics_rl);
				genView.setVisibility(View.VISIBLE);
				TextView countView = (TextView) findViewById(R.id.generic_count_tv);
				countView.setText("(" + IxteNixUtils.formatItemCount(this, generics.size()) + ")");
			}
			if (products.size() > 0)
			{
				RelativeLayout prodView = (RelativeLayout) findViewById(R.id.products_rl);
				prodView.setVisibility(View.VISIBLE);
				TextView countView = (TextView) findViewById(R.id.product_count_tv);
				countView.setText("(" + IxteNixUtils.formatItemCount(this, products.size()) + ")");
			}
		}
		
		// Check if user has uploaded any images
		if (Splash.items.size() > 0)
		{
			RelativeLayout itemsView = (RelativeLayout) findViewById(R.id.items_rl);
			itemsView.setVisibility(View.VISIBLE);
			
			RelativeLayout presView = (RelativeLayout) findViewById(R.id.pres_rl);
			presView.setVisibility(View.VISIBLE);
			TextView countView = (TextView) findViewById(R.id.pres_count_tv);
			countView.setText("(" + IxteNixUtils.formatItemCount(this, Splash.items.size()) + ")");
			// An empty or blank Splash.message is replaced by the default instruction text;
			// otherwise it is stored trimmed.
			Splash.message = Splash.message.trim().equals("") ? getString(R.string.place_instructions_r03) : Splash.message.trim();
		}

		// Urgent delivery is only available between 09:00 PM and 07:00 AM
		if (!isAfterHours())
		{
			// Outside the after-hours window the row is greyed out and stops responding to clicks.
			disableUrgentDelivery();
		}

		// Fetch the review notes
		new ReviewOrderFetchTask(this).execute("GetReviewNotes2");
		
		// Track this event in GA
    	com.google.android.gms.analytics.Tracker t = ((MyApp) getApplication()).getTracker();
    	t.setScreenName("Review Order");
    	t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    	
    	// Track this event in MixPanel
    	com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(ReviewOrder.this, getString(R.string.mixpanel_token)).track("Review Order", null);
	}
}
