/*
 * Shows one medicine's name, maker, size, form, prices and description, and lets the user change
 * how many of it are in the cart with plus and minus buttons. The medicine arrives either as a
 * parcelable extra or, when only an ID extra is given, through MedicineDetailLoader. Cart state
 * lives in static fields of Splash: retryCount holds the total item count, orderTotal the running
 * amount and cacheMap the cart medicines keyed by ID, so each change here must keep all three in
 * step. onResume rebuilds the local quantity from cacheMap, because other screens edit the same
 * cart.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.utilities.IxteNixUtils;

/**
 * This class shows the details of the selected medicine
 * 
 * 
 */

public class BuyMedicineSearchSubItemDetail extends Activity implements OnClickListener {

	 /**
	  * Set from the intent in onCreate; while it is null, showMedicineDetails has not run and the
	  * price views stay unassigned.
	  */
	 Medicine	medicine;

	int				trigger;

	/**
	 * Count of this medicine in the cart, kept between 0 and 10 by the plus and minus handlers and
	 * reloaded from Splash.cacheMap in onResume.
	 */
	private int		quantity	= 0;

	private TextView	addedItemCount, bottomCartCount, cartAmount, totalPrice, totalPriceDetail;

	private ImageView	cartIcon;

	/**
	 * Unit price for all totals on this screen, taken from the discounted price, so a medicine
	 * with no discount totals at the same value as its regular price.
	 */
	private float	price;

	private RelativeLayout	bottomCartBar;

	private EditText	quantityEt;

	/**
	 * Key into Splash.cacheMap, taken from the medicine in showMedicineDetails or from the ID
	 * extra.
	 */
	private String	medicineId;

	/**
	 * This is the default initializer of this class, it initializes the view
	 * for this activity
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_med_search_sub_item_detail);
		cartIcon = (ImageView) findViewById(R.id.cart_iv);
		addedItemCount = (TextView) findViewById(R.id.added_item_count_tv);
		bottomCartCount = (TextView) findViewById(R.id.btm_cart_count_tv);
		cartAmount = (TextView) findViewById(R.id.cart_amt_tv);
		bottomCartBar = (RelativeLayout) findViewById(R.id.btm_bar_cart_rl);
		quantityEt = (EditText) findViewById(R.id.count_et);
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(this);
		cartIcon.setOnClickListener(this);
		bottomCartBar.setOnClickListener(this);
		medicine = (Medicine) this.getIntent().getParcelableExtra("Medicine");
		trigger = getIntent().getIntExtra("TRIGGER", 0);
		if (medicine != null)
		{
			// This runs before the loader call below because it sets medicineId, which is what the
			// loader is given.
			showMedicineDetails();
			if (medicine.hasDetails())
				new MedicineDetailLoader(this).execute(new String[] { medicineId });
		}
		else
		{
			// Without a parcelable medicine only the ID is known, so the full record must be
			// fetched.
			medicineId = getIntent().getStringExtra("ID");
			new MedicineDetailLoader(this).execute(new String[] { medicineId });
		}
	}

	/**
	 * This method is used to display the information related to the medicine
	 * like medicine brand, manufacturer, quantity, description medicine form.
	 * 
	 */

	@SuppressWarnings("deprecation")
	final void showMedicineDetails()
	{
		((RelativeLayout) findViewById(R.id.med_rl)).setVisibility(View.VISIBLE);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		TextView nameTv = (TextView) findViewById(R.id.name_tv);
		TextView manufacturerTv = (TextView) findViewById(R.id.manufacturer_tv);
		TextView qtyDetailTv = (TextView) findViewById(R.id.qty_detail_tv);
		TextView priceTv = (TextView) findViewById(R.id.price_tv);
		TextView discountPriceTv = (TextView) findViewById(R.id.disc_price_tv);
		TextView formTv = (TextView) findViewById(R.id.form_tv);
		totalPrice = (TextView) findViewById(R.id.total_price_tv);
		totalPriceDetail = (TextView) findViewById(R.id.total_price_detail_tv);
		ImageView plusBtn = (ImageView) findViewById(R.id.plus_btn);
		plusBtn.setOnClickListener(this);
		ImageView minusBtn = (ImageView) findViewById(R.id.minus_btn);
		minusBtn.setOnClickListener(this);
		quantityEt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf"));
		// Stored in the field so onCreate's loader call and onResume's cache lookup both use the
		// same key.
		medicineId = medicine.getId();
		price = medicine.getDiscountedPrice();
		titleTv.setText(medicine.getName());
		nameTv.setText(medicine.getName());
		manufacturerTv.setText(medicine.getManufacturer());
		qtyDetailTv.setText(medicine.getSize());
		formTv.setText(medicine.getForm());
		// Fills the regular and discounted price views before the description and totals.
		showPrice(priceTv, discountPriceTv, medicine);
		String descriptionString = medicine.getDescription();
		// getDescription must not return null, or length() throws. The description stays hidden
		// for medicines with details and for an empty description.
		if (!medicine.hasDetails() && descriptionString.length() != 0)
		{

			TextView descTv = (TextView) findViewById(R.id.desc_tv);
			TextView descDetailTv = (TextView) findViewById(R.id.description_tv);
			descDetailTv.setText(descriptionString);
			descDetailTv.setVisibility(View.VISIBLE);
			descTv.setVisibility(View.VISIBLE);
		}
		// Example: price 45.0 and quantity 3 show the rupee string followed by 135.0, and the
		// detail line reads the rupee string, 45.0x3 and the form in brackets. On first display
		// quantity is 0, and onResume, which runs after onCreate, reloads it.
		totalPrice.setText(getString(R.string.rupee) + String.format("%.1f", (price * quantity)));
		totalPriceDetail.setText("(" + getString(R.string.rupee) + String.format("%.1f", price) + "x" + quantity + " " + medicine.getForm() + ")");
	}

	/**
	 * This method update the cart information after the items are added
	 */

	private void updateCart(int quantityOld)
	{
		// Applies only the change in count: going from 2 to 3 raises the global count by 1, so
		// repeated taps never count an item twice.
		Splash.retryCount -= quantityOld;
		Splash.retryCount += quantity;
		if (Splash.cacheMap != null)
		{
			// Removing at zero stops onResume from restoring a stale quantity; a positive quantity
			// stores the medicine object itself, whose quantity was set just before this call.
			if (quantity == 0)
				Splash.cacheMap.remove(medicine.getId());
			else
				Splash.cacheMap.put(medicine.getId(), medicine);

		}

		// Cart summary display
		if (Splash.retryCount == 0)
		{
			bottomCartBar.setVisibility(View.GONE);
		}
		else
		{
			bottomCartBar.setVisibility(View.VISIBLE);
			bottomCartCount.setText(String.valueOf(Splash.retryCount));
			cartAmount.setText(getString(R.string.rupee) + String.format("%.1f", Splash.orderTotal));
		}
		Animation in = AnimationUtils.loadAnimation(BuyMedicineSearchSubItemDetail.this, R.anim.zoom_in_image);
		cartIcon.startAnimation(in);
		Animation out = AnimationUtils.loadAnimation(BuyMedicineSearchSubItemDetail.this, R.anim.zoom_out_image);
		cartIcon.startAnimation(out);
		// The header badge shows the same global count as the bottom bar.
		addedItemCount.setText(String.valueOf(Splash.retryCount));
	}

	/**
	 * This method is used to display the price of the medicine as per the
	 * requirement
	 * 
	 * @param priceTv
	 *            the view for the regular price
	 * @param disctPriceTv
	 *            the view for the discounted price
	 * @param medicine
	 *            the medicine whose price is shown
	 */

	private void showPrice(TextView priceTv, TextView disctPriceTv, Medicine medicine)
	{
		// The regular price is always shown; only when the discounted price is lower is it shown
		// as well, with the regular one greyed and struck through. Otherwise the discount view
		// keeps its layout visibility.
		priceTv.setText(getString(R.string.rupee) + String.format("%.1f", medicine.getPrice()));
		if (medicine.getDiscountedPrice() < medicine.getPrice())
		{
			disctPriceTv.setText(getString(R.string.rupee) + String.format("%.1f", medicine.getDiscountedPrice()));
			disctPriceTv.setVisibility(View.VISIBLE);
			priceTv.setTextColor(getResources().getColor(R.color.gray_text));
			priceTv.setPaintFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	/**
	 * This method closes the activity without a transition animation
	 */

	private void closeActivity()
	{
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * This method handles all click events for this activity
	 */

	public void onClick(View v)
	{
		if (v.getId() == R.id.back_iv)
		{
			closeActivity();
		}
		else if ((v.getId() == R.id.cart_iv) || (v.getId() == R.id.btm_bar_cart_rl))
		{
			// Opens the cart summary if Splash.items is non-empty or any quantity was added,
			// otherwise the empty-cart screen.
			int cartCount = Splash.items.size();

			if (cartCount > 0 || Splash.retryCount > 0)
			{
				Intent prescriptionView = new Intent(BuyMedicineSearchSubItemDetail.this, BuyMedicineCartSummary.class);
				prescriptionView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				prescriptionView.putExtra("Source", "FROM_SEARCH");
				startActivity(prescriptionView);
			}
			else
			{
				Intent emptyCart = new Intent(BuyMedicineSearchSubItemDetail.this, EmptyCart.class);
				emptyCart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(emptyCart);
			}
		}
		else if (v.getId() == R.id.plus_btn)
		{
			// A non-empty alert message blocks adding and is shown instead; getAlertMessage must
			// not return null.
			if (medicine.getAlertMessage().length() == 0)
			{
				// Caps the quantity at 10 for this medicine; a further tap shows the count error.
				if (!(quantity >= 10))
				{
					int old = quantity;
					quantity++;
					medicine.setQuantity(quantity);
					quantityEt.setText(String.valueOf(quantity));
					totalPrice.setText(getString(R.string.rupee) + String.format("%.1f", (price * quantity)));
					totalPriceDetail.setText("(" + getString(R.string.rupee) + String.format("%.1f", price) + "x" + quantity + " " + medicine.getForm()
							+ ")");
					// orderTotal changes before updateCart because updateCart prints it in the
					// bottom bar.
					Splash.orderTotal += medicine.getDiscountedPrice();
					updateCart(old);
				}
				else
				{
					Toast.makeText(this, getString(R.string.error_msg_on_med_count), Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				IxteNixUtils.showMessage(this, medicine.getAlertMessage());
			}
		}
		else if (v.getId() == R.id.minus_btn)
		{
			// Quantity never goes below 0; pressing minus at 0 shows the same count error as the
			// cap.
			if (!(quantity <= 0))
			{
				int old = quantity;
				quantity--;
				medicine.setQuantity(quantity);
				quantityEt.setText(String.valueOf(quantity));
				totalPrice.setText(getString(R.string.rupee) + String.format("%.1f", (price * quantity)));
				totalPriceDetail.setText("(" + getString(R.string.rupee) + String.format("%.1f", price) + "x" + quantity + " " + medicine.getForm() + ")");
				Splash.orderTotal -= medicine.getDiscountedPrice();
				updateCart(old);
			}
			else
			{
				Toast.makeText(this, getString(R.string.error_msg_on_med_count), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * This method handles the back button pressed event
	 */

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		closeActivity();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		addedItemCount.setText(String.valueOf(Splash.retryCount));
		// The cached medicine may have been changed on another screen, so its quantity replaces
		// the local one; a medicine not in the cache counts as 0.
		if (Splash.cacheMap != null && Splash.cacheMap.containsKey(medicineId))
		{
			Medicine localMedicine = (Medicine) Splash.cacheMap.get(medicineId);
			quantity = localMedicine.getQuantity();
		}
		else
		{
			quantity = 0;

		}
		quantityEt.setText(String.valueOf(quantity));
		if (Splash.retryCount == 0)
		{
			bottomCartBar.setVisibility(View.GONE);
		}
		else
		{
			bottomCartBar.setVisibility(View.VISIBLE);
			bottomCartCount.setText(String.valueOf(Splash.retryCount));
			cartAmount.setText(getString(R.string.rupee) + String.format("%.1f", Splash.orderTotal));
		}
		// totalPrice and totalPriceDetail are assigned only in showMedicineDetails, which needs a
		// medicine, so they are touched only when one is present.
		if (medicine != null)
		{
			totalPrice.setText(getString(R.string.rupee) + String.format("%.1f", (price * quantity)));
			totalPriceDetail.setText("(" + getString(R.string.rupee) + String.format("%.1f", price) + "x" + quantity + " " + medicine.getForm() + ")");
		}
	}

}
