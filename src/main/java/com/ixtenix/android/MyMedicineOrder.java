/*
 * Shows one medicine order and lets the user act on it. The order comes either as a parcelable
 * extra, which is rendered at once, or only as an order number passed to OrderRequestTask.
 * populateOrderDetails fills the status tracker, dates, prescription strip, amounts and item lists
 * from the order and status fields. The prescriptions list is a working copy. Camera and gallery
 * results add to it, the close icon removes from it, and each change clears and rebuilds the
 * strip. Results for requests 30, 15 and 16 come back through onActivityResult, and flags decide
 * RESULT_OK on close. Help sheets set the topic field before opening TellUsMoreActivity, and three
 * cart helpers merge items into maps held on Splash.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class MyMedicineOrder extends Activity implements View.OnClickListener {

	// Set from the parcelable order or from the ORDER_NO extra in onCreate. It is sent with
	// CancelOrder and passed to TellUsMoreActivity.
	private String orderNo;
	// Bound once in onCreate; populateOrderDetails writes into them, so they must be bound before
	// it runs.
	private TextView status_tv, dateText, deliveryDateText, orderDateText, processedText, transitText, deliveredText;
	private ImageView processedIcon, transitIcon, deliveredIcon;
	private Button payButton, cancelButton;
	// Created in onCreate before populateOrderDetails, because that method applies it to the pay
	// and cancel buttons.
	private Typeface typeface;
	// Hidden or shown by the layout at first. It is made visible after any change to the
	// prescription strip.
	Button uploadButton;
	// Holds the prescription tiles. populatePrescriptions only appends to it, so callers clear it
	// before a rebuild.
	LinearLayout imageGallery;
	// pendingScroll asks the next populatePrescriptions to scroll the gallery to its last tile;
	// uploadDisabled keeps the upload button hidden after new images; paymentDone and
	// orderChanged become RESULT_OK on close.
	boolean pendingScroll, uploadDisabled = false, paymentDone = false, orderChanged;
	// Shows the prescription count in brackets and is refreshed after every add or remove.
	TextView prescriptionCountText;
	// Connector bars of the three-step tracker, coloured to match the status in
	// populateOrderDetails.
	View processedView, transitLeftView, transitRightView, deliveredView;
	HorizontalScrollView imagesScrollView;
	private TextView totalText,discountText,netAmountText;
	// Parsed payable amount. Pay controls appear only when it is above zero.
	float netAmount;
	// Working copy of the order's prescriptions. Tile listeners hold indexes into it, so it and
	// the strip must be rebuilt together.
	ArrayList prescriptions;
	// Either taken from the intent extra or left null until OrderRequestTask supplies the order.
	MedicineOrder order;
	// status comes from the STATUS extra and picks the tracker branch. topic is set by a help row
	// just before openTellUsMore reads it.
	String status, topic;
	// Replaced on each camera tap and read back when request 15 returns.
	File captureFile;

	// Removal happens only on Yes, through RemoveImageConfirmListener with the same index. No just
	// closes the dialog.
	private void showRemovePrescriptionDialog(int pos) {
		new AlertDialog.Builder(MyMedicineOrder.this)
				.setTitle(R.string.app_name)
				.setMessage(R.string.msg_remove_pres)
				.setPositiveButton(R.string.yes, new RemoveImageConfirmListener(pos))
				.setNegativeButton(R.string.no, null).show();
	}

	// Adds the item to the cart; the quantity of one item is capped at 10.
	void updateGenericCart(Generic obj) {

		// Runs only for a Generic whose description is empty; one with description text is left
		// out of the cart entirely. Any exception is logged and swallowed.
		try {
			if (obj.getDescription().length() == 0) {
				int ifExist = 0;

				// When responseMap is null, both branches skip their work, so nothing is recorded.
				if (Splash.responseMap != null) {
					if (Splash.responseMap.containsKey(obj.getId())) {
						ifExist = 1;
					}
				}

				if (ifExist == 1) {
					int ammount = 10;
					if ((obj.getQuantity()) + (( Generic) Splash.responseMap.get(obj.getId())).getQuantity() < 10) {
						ammount = obj.getQuantity() + (((Generic) Splash.responseMap.get(obj.getId())).getQuantity());
					}
					// The counters move by the change in quantity. For example, stored 4 plus
					// incoming 3 gives ammount 7; retryCount goes -4+7, so +3, and orderTotal
					// grows by (7-4) times the stored entry's getDiscount. Stored 8 plus incoming
					// 5 caps at 10, so the change is 2.
					Splash.retryCount = Splash.retryCount- ((Generic) Splash.responseMap.get(obj.getId())).getQuantity();
					Splash.retryCount = Splash.retryCount + ammount;
					Splash.orderTotal = Splash.orderTotal
							+ (ammount - ((Generic) Splash.responseMap.get(obj.getId())).getQuantity())
							* ((Generic) Splash.responseMap.get(obj.getId())).getDiscount();

					((Generic) Splash.responseMap.get(obj.getId())).setQuantity(ammount);
				} else {
					// A first entry keeps its incoming quantity as given; the cap of 10 is applied
					// only when merging with an existing entry.
					if (Splash.responseMap != null) {
						Splash.retryCount = Splash.retryCount + obj.getQuantity();
						Splash.orderTotal = Splash.orderTotal + (obj.getDiscount() * obj.getQuantity());
						// The cart holds what copy returns, so later merges update that entry
						// through setQuantity rather than the order's own item.
						Splash.responseMap.put(obj.getId(), Generic.copy((obj)));
					}
				}
			}
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	// Adds the item to the cart; the quantity of one item is capped at 10.
	void updateMedicineCart(Medicine obj) {

		try {
			// Runs only when the medicine's alert message is empty, and uses Splash.cacheMap keyed
			// by getId.
			if (obj.getAlertMessage().length() == 0) {
				int ifExist = 0;

				if (Splash.cacheMap != null) {
					if (Splash.cacheMap.containsKey(obj.getId())) {
						ifExist = 1;
					}
				}

				if (ifExist == 1) {
					int ammount = 10;
					if ((obj.getQuantity()) + ((Medicine) Splash.cacheMap.get(obj.getId())).getQuantity() < 10) {
						ammount = obj.getQuantity() + (((Medicine) Splash.cacheMap.get(obj.getId())).getQuantity());
					}
					// Same arithmetic as the generic cart, but priced by getDiscountedPrice. For
					// example, stored 2 plus incoming 2 adds 2 to retryCount and 2 times the
					// discounted price to orderTotal.
					Splash.retryCount = Splash.retryCount - ((Medicine) Splash.cacheMap.get(obj.getId())).getQuantity();
					Splash.retryCount = Splash.retryCount + ammount;
					Splash.orderTotal = Splash.orderTotal
						+ (ammount - ((Medicine) Splash.cacheMap.get(obj.getId())).getQuantity())
						* ((Medicine) Splash.cacheMap.get(obj.getId())).getDiscountedPrice();

					((Medicine) Splash.cacheMap.get(obj.getId())).setQuantity(ammount);
				} else {
					// A new medicine is counted at its full incoming quantity and stored as a
					// copy, so later merges change the copy rather than the order's item.
					if (Splash.cacheMap != null) {
						Splash.retryCount = Splash.retryCount + obj.getQuantity();
						Splash.orderTotal = Splash.orderTotal + (obj.getDiscountedPrice() * obj.getQuantity());
						Splash.cacheMap.put(obj.getId(), Medicine.copy((obj)));
					}
				}
			}
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	// Adds the item to the cart; the quantity of one item is capped at 10.
	void updateProductCart(Product obj) {

		try {
			// Products with a non-empty alert message are skipped, as medicines are.
			if (obj.getAlertMessage().length() == 0) {
				int ifExist = 0;

				if (Splash.resultMap != null) {
					// Products are keyed by type and id joined as strings, as the other cart
					// screens key them.
					if (Splash.resultMap.containsKey(obj.getProductType() + obj.getId())) {
						ifExist = 1;
					}
				}

				if (ifExist == 1) {
					int ammount = 10;
					// The same cap of 10 applies to products.
					if ((obj.getQuantity()) + ((Product) Splash.resultMap.get(obj.getProductType() + obj.getId())).getQuantity() < 10) {
						ammount = obj.getQuantity() + (((Product) Splash.resultMap.get(obj.getProductType() + obj.getId())).getQuantity());						
					}

					// As above, the counters change by the difference between the capped and the
					// stored quantity.
					Splash.retryCount = Splash.retryCount - ((Product) Splash.resultMap.get(obj.getProductType() + obj.getId())).getQuantity();
					Splash.retryCount = Splash.retryCount + ammount;
					Splash.orderTotal = Splash.orderTotal
							+ (ammount - ((Product) Splash.resultMap.get(obj.getProductType() + obj.getId())).getQuantity())
							* ((Product) Splash.resultMap.get(obj.getProductType() + obj.getId())).getDiscountedPrice();

					((Product) Splash.resultMap.get(obj.getProductType() + obj.getId())).setQuantity(ammount);
				} else {
					// With no existing entry, the copy is stored under the joined key so that the
					// containsKey check above finds it on the next call.
					if (Splash.resultMap != null) {
						Splash.retryCount = Splash.retryCount + obj.getQuantity();
						Splash.orderTotal = Splash.orderTotal + (obj.getDiscountedPrice() * obj.getQuantity());
						Splash.resultMap.put(obj.getProductType() + obj.getId(), Product.copy((obj)));
					}
				}
			}
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	// Expects order and status to be set and the views to be bound. It makes the page visible,
	// then fills each section, showing a block only when the order has data for it.
	final void populateOrderDetails() {

		((ScrollView) findViewById(R.id.page_sv)).setVisibility(View.VISIBLE);
		// The raw status is shown through IxteNixUtils.mapOrderStatus and styled to match; the
		// tracker below compares the raw value.
		status_tv.setText(IxteNixUtils.mapOrderStatus(status));
		IxteNixUtils.setOrderStatusStyle(status,status_tv,false,MyMedicineOrder.this);
		System.out.println("status=="+status);
		// PENDING lights only the processed step. TRANSIT also lights transit and the two bars
		// before it. SUCCESS lights every step and bar. Any other status leaves the tracker as the
		// layout draws it.
		if (status.equalsIgnoreCase("PENDING")){
			processedIcon.setBackgroundResource(R.drawable.order_processed_select);
			transitIcon.setBackgroundResource(R.drawable.order_transit_unselect);
			deliveredIcon.setBackgroundResource(R.drawable.order_delivered_unselect);
			processedText.setTextColor(getResources().getColor(R.color.success_green));
			transitText.setTextColor(getResources().getColor(R.color.gray_color));
			deliveredText.setTextColor(getResources().getColor(R.color.gray_color));
			processedView.setBackgroundResource(R.color.gray_border);
			transitLeftView.setBackgroundResource(R.color.gray_border);
			transitRightView.setBackgroundResource(R.color.gray_border);
			deliveredView.setBackgroundResource(R.color.gray_border);

		}else if (status.equalsIgnoreCase("TRANSIT")){
			processedIcon.setBackgroundResource(R.drawable.order_processed_select);
			transitIcon.setBackgroundResource(R.drawable.order_transit_select);
			deliveredIcon.setBackgroundResource(R.drawable.order_delivered_unselect);
			processedText.setTextColor(getResources().getColor(R.color.success_green));
			transitText.setTextColor(getResources().getColor(R.color.success_green));
			deliveredText.setTextColor(getResources().getColor(R.color.gray_color));
			processedView.setBackgroundResource(R.color.success_green);
			transitLeftView.setBackgroundResource(R.color.success_green);
			transitRightView.setBackgroundResource(R.color.gray_border);
			deliveredView.setBackgroundResource(R.color.gray_border);

		}else if (status.equalsIgnoreCase("SUCCESS")){
			processedIcon.setBackgroundResource(R.drawable.order_processed_select);
			transitIcon.setBackgroundResource(R.drawable.order_transit_select);
			deliveredIcon.setBackgroundResource(R.drawable.order_delivered_select);
			processedText.setTextColor(getResources().getColor(R.color.success_green));
			transitText.setTextColor(getResources().getColor(R.color.success_green));
			deliveredText.setTextColor(getResources().getColor(R.color.success_green));
			processedView.setBackgroundResource(R.color.success_green);
			transitLeftView.setBackgroundResource(R.color.success_green);
			transitRightView.setBackgroundResource(R.color.success_green);
			deliveredView.setBackgroundResource(R.color.success_green);
		}
		// The order date fills both the header and the tracker date field.
		orderDateText.setText(order.getOrderDate());
		dateText.setText(order.getOrderDate());
		deliveryDateText.setText(order.getDeliveryDate());
		// Copying keeps later adds and removes off the order's own list; the emptiness checks
		// below still read order.getPrescriptions().
		prescriptions = new ArrayList();
		prescriptions.addAll(order.getPrescriptions());

		// The section is hidden only when there are no prescriptions and the order is not pending.
		// A pending order keeps it so the add tile can appear.
		if (order.getPrescriptions().isEmpty()
				&& !status.equalsIgnoreCase("PENDING")) {
			((RelativeLayout) findViewById(R.id.pres_list_rl))
					.setVisibility(View.GONE);

		} else {
			populatePrescriptions();
			prescriptionCountText.setText("("
					+ IxteNixUtils.formatItemCount(this, prescriptions.size()) + ")");

			// The customer remark is shown only when the order had prescriptions when it was
			// loaded.
			if (order.getCustomerRemark().length() != 0
					&& !order.getPrescriptions().isEmpty()) {
				TextView instruction_tv = (TextView) findViewById(R.id.instruction_tv);
				instruction_tv.setVisibility(View.VISIBLE);
				instruction_tv.setText(getString(R.string.instruction)
						+ ": " + order.getCustomerRemark());
			}

			if (status.equalsIgnoreCase("PENDING")) {
				((TextView) findViewById(R.id.pres_note_tv))
						.setVisibility(View.VISIBLE);
			}
		}

		// The notes block is shown when either a promo or a credit value is present. Each line
		// inside it appears only for a non-empty value.
		if (order.getPromoApplied().length() > 0
				|| order.getCreditUsed().length() > 0) {
			((RelativeLayout) findViewById(R.id.promo_credits_notes_rl))
					.setVisibility(View.VISIBLE);
			if (order.getPromoApplied().length() > 0) {
				TextView promo_applied_tv = (TextView) findViewById(R.id.promo_applied_tv);
				promo_applied_tv.setText(getString(R.string.promo)
						+ ": " + order.getPromoApplied());
				promo_applied_tv.setVisibility(View.VISIBLE);
			}
			if (order.getCreditUsed().length() > 0) {
				TextView credit_used_tv = (TextView) findViewById(R.id.credit_used_tv);
				credit_used_tv.setText(order.getCreditUsed());
				credit_used_tv.setVisibility(View.VISIBLE);
			}
		}

		// Amounts arrive as strings and are parsed with a "0" prefix, so "250.5" parses as
		// "0250.5", which is 250.5. Values are printed with one decimal, for example 99.96 as
		// "100.0".
		float totalAmt = Float.parseFloat("0"+ order.getTotalAmount());
			if (totalAmt > 0) {
				((RelativeLayout) findViewById(R.id.total_amt_rl)).setVisibility(View.VISIBLE);
				totalText = (TextView) findViewById(R.id.total_tv);
				discountText = (TextView) findViewById(R.id.discount_tv);

			// The discount is parsed and shown only inside the total block, with a minus sign
			// before the rupee symbol.
			float discAmt = Float.parseFloat("0"+order.getDiscount());
			totalText.setText(getString(R.string.rupee)	+ String.format("%.1f", totalAmt));
			discountText.setText("- "+ getString(R.string.rupee) + String.format("%.1f", discAmt));
		}
		// The net block, and the pay button within it, depend only on the payable amount being
		// above zero.
		netAmount = Float.parseFloat("0" + order.getPayableAmount());
		if (netAmount > 0) {
			((RelativeLayout) findViewById(R.id.net_amt_rl)).setVisibility(View.VISIBLE);
			netAmountText = (TextView) findViewById(R.id.net_amt_tv);
			netAmountText.setText(getString(R.string.rupee)
					+ String.format("%.1f", netAmount));

			// Pay is offered only for a pending, unpaid order with a positive net amount.
			// payButton is assigned only here, and a request 30 result hides it again.
			if (status.equalsIgnoreCase("PENDING") && !order.isPaid()) {
				((TextView) findViewById(R.id.net_amt_note_tv))
						.setVisibility(View.VISIBLE);
				payButton = (Button) findViewById(R.id.pay_btn);
				payButton.setVisibility(View.VISIBLE);
				payButton.setOnClickListener(this);
				payButton.setTypeface(typeface);
			}
		}

		// The cancel button is shown only when the order reports it can be cancelled. Its tap asks
		// for confirmation in onClick.
		if (order.isCancellable()) {
			cancelButton = (Button) findViewById(R.id.cancel_btn);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(this);
			cancelButton.setTypeface(typeface);
		}

		// Refill is always shown, whatever the status.
		Button refillButton = (Button) findViewById(R.id.refill_btn);
		refillButton.setVisibility(View.VISIBLE);
		refillButton.setOnClickListener(this);
		refillButton.setTypeface(typeface);
		// Each item list sits inside the page scroll view, so its height is set to the sum of its
		// row heights to show every row at once.
		if (!order.getMedicines().isEmpty()) {
			((RelativeLayout) findViewById(R.id.medicine_rl))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.medicine_count_tv)).setText("("
					+ IxteNixUtils.formatItemCount(this, order.getMedicines()
							.size()) + ")");
			ListView listview = (ListView) findViewById(R.id.medicine_lv);
			listview.setAdapter(new MedicineListAdapter(this, order
					.getMedicines()));

			// Row heights in dp: custom medicines use a shorter row.
			float padding = 67F;
			float paddingvalue = 36F;
			// Rows are converted from dp to px with ceil and the divider is added. At density 2.0
			// with a 1 px divider, a normal row takes 135 and a custom row 73, so two normal rows
			// and one custom row make 343.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float scale = metrics.density;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listview
					.getLayoutParams();
			float netMedAmt = 0;

			int totalHeight = 0;
			for (Medicine ag : (ArrayList<Medicine>) order.getMedicines()) {
				if (ag.getMedType().equals("Custom"))
					totalHeight = totalHeight
							+ ((int) Math.ceil(paddingvalue * scale) + listview
									.getDividerHeight());
				else
					totalHeight = totalHeight
							+ ((int) Math.ceil(padding * scale) + listview
									.getDividerHeight());
				float qty = ag.getQuantity();
				// The net medicine figure is the list price times quantity, not the discounted
				// price.
				netMedAmt = netMedAmt + (ag.getPrice() * qty);
			}

			// The height is written into the list's existing layout params object.
			layoutParams.height = totalHeight;
			listview.setScrollContainer(false);
			listview.setFocusable(false);
			TextView netMedTV = (TextView) findViewById(R.id.net_medicine_amt_tv);
			netMedTV.setText(getString(R.string.rupee)
					+ String.format("%.1f", netMedAmt));
		}

		// Generic rows all use 67 dp. At density 1.5 with a 1 px divider, each row is
		// ceil(100.5)+1 = 102 px, so three rows make 306.
		if (!order.getGenerics().isEmpty()) {
			((RelativeLayout) findViewById(R.id.generics_rl))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.generic_count_tv)).setText("("
					+ IxteNixUtils.formatItemCount(this, order.getGenerics()
							.size()) + ")");
			ListView listview = (ListView) findViewById(R.id.generic_lv);

			listview.setAdapter(new GenericListAdapter(this, order.getGenerics()));

			float padding = 67F;
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float scale = metrics.density;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listview
					.getLayoutParams();

			int totalHeight = ((int) Math.ceil(padding * scale) + listview
					.getDividerHeight()) * (order.getGenerics().size());
			layoutParams.height = totalHeight;
			listview.setScrollContainer(false);
			listview.setFocusable(false);

			float netGenericAmt = 0;
			// The net generic figure sums getPrice times quantity for each entry.
			for (Generic ag : (ArrayList<Generic>) order.getGenerics()) {
				float qty = ag.getQuantity();
				netGenericAmt = netGenericAmt + ag.getPrice() * qty;
			}

			TextView netGenericTV = (TextView) findViewById(R.id.net_generic_amt_tv);
			netGenericTV.setText(getString(R.string.rupee)
					+ String.format("%.1f", netGenericAmt));
		}

		// Product rows are taller at 117 dp. At density 3.0 with a 1 px divider, each row is 352
		// px.
		if (!order.getProducts().isEmpty()) {
			((RelativeLayout) findViewById(R.id.products_rl))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.product_count_tv)).setText("("
					+ IxteNixUtils.formatItemCount(this, order.getProducts()
							.size()) + ")");

			ListView listview = (ListView) findViewById(R.id.product_lv);
			listview.setAdapter(new OrderAdapter(this, order.getProducts()));

			float padding = 117F;
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float scale = metrics.density;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listview
					.getLayoutParams();

			int totalHeight = ((int) Math.ceil(padding * scale) + listview
					.getDividerHeight()) * (order.getProducts().size());
			layoutParams.height = totalHeight;
			listview.setScrollContainer(false);
			listview.setFocusable(false);

			float netProductAmt = 0;
			// As with the other lists, the net product figure uses the undiscounted price times
			// quantity.
			for (Product ag : (ArrayList<Product>) order.getProducts()) {
				float qty = ag.getQuantity();
				netProductAmt = netProductAmt + (ag.getPrice() * qty);
			}
			TextView netProductTV = (TextView) findViewById(R.id.net_product_amt_tv);
			netProductTV.setText(getString(R.string.rupee)
					+ String.format("%.1f", netProductAmt));
		}
	}

	// Appends one tile per prescription and captures the index i in its view and close listeners.
	// Every change to prescriptions must therefore clear imageGallery and call this again, as the
	// callers do, so the indexes match the list.
	final void populatePrescriptions() {
		for (int i = 0; i < prescriptions.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.my_prescription_item_for_cart, null);
			ImageView imageView, closeIcon;
			imageView = (ImageView) view.findViewById(R.id.grid_image);
			closeIcon = (ImageView) view.findViewById(R.id.close_iv);
			TextView datetext_tv = (TextView) view.findViewById(R.id.date_tv);
			// The path is read once per tile and used either for remote loading or as a local
			// file.
			String path = ((Prescription) prescriptions.get(i)).getPath();

			// Uploaded prescriptions load from their path through IxteNixUtils and cannot be removed
			// here; the others are local file paths.
			if (((Prescription) prescriptions.get(i)).isUploaded()) {
				ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progress_bar);
				IxteNixUtils.loadImage(this, imageView, path, progressbar);
				closeIcon.setVisibility(View.INVISIBLE);
			} else
				imageView.setImageURI(Uri.fromFile(new File(path)));
			// Tapping the image opens it in a viewer. The close icon asks before removing, but it
			// is hidden for uploaded items.
			imageView
					.setOnClickListener(new MyMedicineOrderPrescriptionViewListener(i));
			closeIcon.setOnClickListener(new RemoveItemClickListener(i));
			datetext_tv.setText(((Prescription) prescriptions.get(i))
					.getDate());
			datetext_tv.setVisibility(View.VISIBLE);
			imageGallery.addView(view);
		}

		// Tile for adding more prescriptions, up to five in total.
		if (prescriptions.size() < 5
				&& status.equalsIgnoreCase("PENDING")) {
			// For example, a pending order with 3 prescriptions gets 4 tiles; with 5
			// prescriptions, or a status other than PENDING, no add tile appears.
			View view = LayoutInflater.from(this).inflate(
					R.layout.my_prescription_item_for_cart, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.grid_image);
			imageView.setImageResource(R.drawable.add_more);
			imageView.setOnClickListener(new RefreshClickListener());
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			((ImageView) view.findViewById(R.id.close_iv)).setVisibility(View.INVISIBLE);
			imageGallery.addView(view);
		}

		// The scroll is posted so that it runs after the new tiles are laid out; the runnable then
		// clears pendingScroll.
		if (pendingScroll)
			imagesScrollView.post(new ScrollToBottomRunnable());
	}

	// Offers camera, gallery and close buttons in an untitled dialog. The camera button sets
	// captureFile and starts request 15. Any failure while building the dialog is logged, and no
	// dialog is shown.
	final void showAddMorePrescriptionDialog() {
		try {
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setContentView(R.layout.dialog_add_more_pres);
			Button photo_btn = (Button) dialog.findViewById(R.id.photo_btn);
			photo_btn.setTypeface(typeface);
			photo_btn.setOnClickListener(new CapturePhotoClickListener(dialog));
			Button gallery_btn = (Button) dialog.findViewById(R.id.gallery_btn);
			gallery_btn.setTypeface(typeface);
			gallery_btn.setOnClickListener(new PickImagesClickListener(this, dialog));
			ImageView cross_iv = (ImageView) dialog.findViewById(R.id.cross_iv);
			cross_iv.setOnClickListener(new CloseDialogClickListener(dialog));
			dialog.show();
		} catch (Exception e) {
			Log.e("COG",
					"Exception while creating custom add more dialog box at:"
							+ e.getMessage());
		}
	}

	// From the success screen, Home restarts as the root of a fresh task, so back does not lead
	// into the order flow again. Otherwise RESULT_OK is set only after a payment, a cancel or a
	// prescription upload on this screen.
	final void closeOrderScreen() {
		// The TRIGGER extra may be missing; a null check comes first so only the exact
		// "SUCCESS_SCREEN" value takes the Home path.
		String trigger = getIntent().getStringExtra("TRIGGER");
		if (trigger != null && trigger.equals("SUCCESS_SCREEN")) {
			Intent myorderIntent = new Intent(this, Home.class);
			myorderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			myorderIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.startActivity(myorderIntent);
		} else {
			if (paymentDone || orderChanged)
				this.setResult(RESULT_OK);
		}
		// Both paths end the activity, and passing 0 and 0 to overridePendingTransition closes it
		// without animation.
		finish();
		overridePendingTransition(0, 0);
	}

	// Handles three request codes, each only with RESULT_OK. Code 30 marks payment done and hides
	// the pay controls, 15 takes the photo written to captureFile, and 16 reads picked paths.
	// Other codes do nothing, and exceptions are logged.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 30 && resultCode == RESULT_OK) {
				paymentDone = true;
				payButton.setVisibility(View.GONE);
				((TextView) findViewById(R.id.net_amt_note_tv)).setVisibility(View.GONE);
			} else if (requestCode == 15 && resultCode == RESULT_OK) {
				// With no captureFile set, the camera result is ignored.
				if (captureFile != null) {
					String filepath;
					if (captureFile.exists()) {
						filepath = captureFile.getAbsolutePath();
					} else {
						// Give the camera up to three seconds to write the photo.
						for (int i = 0; i < 3 && !captureFile.exists(); i++)
							Thread.sleep(1000);
						if (captureFile.exists()) {
							filepath = captureFile.getAbsolutePath();
						} else
							filepath = null;
					}
					// If the file never appeared, nothing is added. Otherwise the compressed path
					// becomes a local, not-uploaded prescription dated with today's day and short
					// month.
					if (filepath != null) {
						filepath = IxteNixUtils.compressImage(filepath);
						prescriptions.add(new Prescription(filepath, false,
								new SimpleDateFormat("dd MMM").format(Calendar
										.getInstance().getTime())));
						// The strip is cleared first because populatePrescriptions only appends,
						// and pendingScroll makes the rebuild end at the newest tile.
						imageGallery.removeAllViews();
						pendingScroll = true;
						prescriptionCountText.setText("("
								+ IxteNixUtils.formatItemCount(this, prescriptions.size())
								+ ")");
						populatePrescriptions();
						// The upload button is shown unless uploadDisabled is set.
						if (!uploadDisabled) {
							uploadButton.setVisibility(View.VISIBLE);
						}
					}
				}
			} else if (requestCode == 16 && resultCode == RESULT_OK) {
				// The picker returns paths in the SELECTED_IMAGE_PATH string array. Null entries
				// are skipped and each path is compressed before it is added.
				String[] selectedImages = data
						.getStringArrayExtra("SELECTED_IMAGE_PATH");
				for (String singleimage : selectedImages) {
					if (singleimage != null) {
						singleimage = IxteNixUtils.compressImage(singleimage);
						prescriptions.add(new Prescription(singleimage, false,
								new SimpleDateFormat("dd MMM")
										.format(Calendar.getInstance().getTime())));
					}
				}
				// One rebuild covers all picked images, scrolled to the end like the camera path.
				imageGallery.removeAllViews();
				pendingScroll = true;
				prescriptionCountText.setText("("
						+ IxteNixUtils.formatItemCount(this, prescriptions.size()) + ")");
				populatePrescriptions();
				if (!uploadDisabled) {
					uploadButton.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			Log.e("COG","Exception while either capture image or browse from gallery at:"+ e.getMessage());
		}
	}

	// Back uses the same close path as the back icon, so the result and Home routing are the same.
	@Override
	public void onBackPressed() {
		closeOrderScreen();
	}

	// Dispatches on the view id, since this activity listens to the back icon and the pay, upload,
	// cancel and refill buttons.
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			closeOrderScreen();
		} else if (v.getId() == R.id.pay_btn) {
			// Pay passes the "GetTransactionId" command to OrderRequestTask.
			new OrderRequestTask(this).execute("GetTransactionId");
		} else if (v.getId() == R.id.upload_btn) {
			// Upload sends the current prescriptions through UpdatePrescriptionsTask.
			new UpdatePrescriptionsTask(this).execute();
		} else if (v.getId() == R.id.cancel_btn) {
			// Cancelling needs confirmation; OK runs CancelOrderConfirmListener and Cancel only
			// closes the dialog.
			new AlertDialog.Builder(this).setTitle(R.string.cancel_order)
					.setMessage(R.string.cancel_order_msg)
					.setPositiveButton(R.string.ok,	new CancelOrderConfirmListener())
					.setNegativeButton(R.string.cancel, null).show();

		} else if (v.getId() == R.id.refill_btn) {
			// Refill also needs confirmation; OK hands off to RefillOrderConfirmListener.
			String msg;
			// Orders with banned items get a different confirmation text.
			if (order.hasBannedProduct()) {
				msg = getString(R.string.refill_confirm_banned_items);
			} else {
				msg = getString(R.string.refill_confirm);
			}
			new AlertDialog.Builder(this)
					.setMessage(msg)
					.setPositiveButton(R.string.ok,	new RefillOrderConfirmListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	// Binds the views and the typeface first, because populateOrderDetails reads them, and then
	// loads the order.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_medicine_order);
		((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
		status_tv = (TextView) findViewById(R.id.status_tv);
		orderDateText = (TextView) findViewById(R.id.order_date_tv);
		dateText = (TextView) findViewById(R.id.date_tv);
		deliveryDateText = (TextView) findViewById(R.id.del_date_tv);
		imagesScrollView = (HorizontalScrollView) findViewById(R.id.images_scrollview);
		imageGallery = (LinearLayout) findViewById(R.id.image_gallery_ll);
		prescriptionCountText = (TextView) findViewById(R.id.pres_count_tv);
		uploadButton = (Button) findViewById(R.id.upload_btn);
		processedIcon = (ImageView) findViewById(R.id.imageViewQ1Option1);
		transitIcon = (ImageView) findViewById(R.id.imageViewQ1Option2);
		deliveredIcon = (ImageView) findViewById(R.id.imageViewQ1Option3);
		processedText = (TextView) findViewById(R.id.order_processed);
		transitText = (TextView) findViewById(R.id.order_transit);
		deliveredText = (TextView) findViewById(R.id.order_delivered);
		processedView = findViewById(R.id.viewProcessed);
		transitLeftView = findViewById(R.id.viewTransitleft);
		transitRightView = findViewById(R.id.viewTransitRight);
		deliveredView = findViewById(R.id.viewDelivered);
		typeface = Typeface.createFromAsset(getAssets(),"fonts/opensans_regular.ttf");
		uploadButton.setOnClickListener(this);
		uploadButton.setTypeface(typeface);
		// With a parcelable order, status comes from the STATUS extra and the page is filled at
		// once.
		order = getIntent().getParcelableExtra("Medicine");
		if(order!=null){
			orderNo = order.getOrderId();
			status = getIntent().getStringExtra("STATUS");
			((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.order_no)+order.getOrderId());
			((TextView) findViewById(R.id.order_label_tv)).setText(getString(R.string.order_no)+order.getOrderId());
			populateOrderDetails();
		}else{

			// Without one, only the order number is known. The title is set from it and the
			// details are requested from OrderRequestTask with "GetOrderDetails".
			orderNo = getIntent().getStringExtra("ORDER_NO");

			((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.order_no)+orderNo);
			((TextView) findViewById(R.id.order_label_tv)).setText(getString(R.string.order_no)+orderNo);
			new OrderRequestTask(this).execute("GetOrderDetails", orderNo);
		}

		// The need-help link opens the same sheet that the ItemClick extra can open at start.
		TextView needHelpText = (TextView)findViewById(R.id.need_help_tv);
		// An assert checks only when assertions are enabled at run time; otherwise this line has
		// no effect.
		assert needHelpText != null;
		needHelpText.setOnClickListener(new MyMedicineOrderActionListener());

		// The ItemClick extra is compared without case, so "NeedHelp" or "needhelp" opens the help
		// sheet straight away.
		String needHelp = getIntent().getExtras().getString("ItemClick");
		assert needHelp != null;
		if (needHelp.equalsIgnoreCase("NeedHelp")){
			showNeedHelpDialog();
		}

	}

	// Shows a full-width bottom sheet with three topic rows and a done row. Each topic row opens
	// its own sheet and then dismisses this one, and done only dismisses.
	public void showNeedHelpDialog() {

		View view = getLayoutInflater().inflate(R.layout.dialog_need_help,null);
		final LinearLayout linDone=(LinearLayout)view.findViewById(R.id.lin_done);
		final RelativeLayout orderStatus=(RelativeLayout)view.findViewById(R.id.order_status_rl);
		final RelativeLayout needIssue=(RelativeLayout)view.findViewById(R.id.need_issue);
		final RelativeLayout needPayment=(RelativeLayout)view.findViewById(R.id.need_payment);

		Dialog helpdialog = new Dialog(this,R.style.MaterialDialogSheet);
		helpdialog.setContentView(view);
		helpdialog.setCancelable(true);
		helpdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		helpdialog.getWindow().setGravity(Gravity.BOTTOM);
		helpdialog.show();

		orderStatus.setOnClickListener(new MyMedicineOrderConfirmListener(helpdialog));

		needIssue.setOnClickListener(new MyMedicineOrderAltConfirmListener(helpdialog));

		needPayment.setOnClickListener(new MyMedicineOrderThirdConfirmListener(helpdialog));

		linDone.setOnClickListener(new MyMedicineOrderDismissListener(helpdialog));
	}

	// The status help sheet has two rows that set a topic and open TellUsMoreActivity, a third row
	// handled by MyMedicineOrderStatusOrderListener, and a back row that returns to the main
	// sheet.
	public void showOrderStatusHelpDialog() {

		View view = getLayoutInflater().inflate(R.layout.need_help_order_status_enquiry,null);
		final RelativeLayout NeedHelpBack=(RelativeLayout)view.findViewById(R.id.need_help_back);
		final RelativeLayout orderStatus=(RelativeLayout)view.findViewById(R.id.order_status_marked_rl);
		final RelativeLayout statusofOrder=(RelativeLayout)view.findViewById(R.id.order_status_of_order_rl);
		final RelativeLayout rescheduleOrder=(RelativeLayout)view.findViewById(R.id.reschedule_order_rl);

		Dialog helpdialog = new Dialog(this,R.style.MaterialDialogSheetRightAnimation);
		helpdialog.setContentView(view);
		helpdialog.setCancelable(true);
		helpdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		helpdialog.getWindow().setGravity(Gravity.BOTTOM);
		helpdialog.show();

		orderStatus.setOnClickListener(new MyMedicineOrderStatusMarkedListener(helpdialog));

		statusofOrder.setOnClickListener(new MyMedicineOrderStatusOrderListener(this, helpdialog));

		rescheduleOrder.setOnClickListener(new MyMedicineOrderStatusRescheduleListener(helpdialog));

		NeedHelpBack.setOnClickListener(new MyMedicineOrderCloseListener(helpdialog));
	}

	// The payment help sheet has four topic rows. Its back row dismisses this sheet and reopens
	// the main one.
	public void showPaymentRefundHelpDialog() {

		View view = getLayoutInflater().inflate(R.layout.need_help_payment_refund,null);
		final RelativeLayout NeedHelpBack=(RelativeLayout)view.findViewById(R.id.need_help_back);
		final RelativeLayout orderStatus=(RelativeLayout)view.findViewById(R.id.need_payment_refund_status_rl);
		final RelativeLayout anotherPayment=(RelativeLayout)view.findViewById(R.id.need_payment_amount_deducted_rl);
		final RelativeLayout paymentOwe=(RelativeLayout)view.findViewById(R.id.need_payment_amount_debited_rl);
		final RelativeLayout paymentGrofers=(RelativeLayout)view.findViewById(R.id.need_payment_withdrawing_grofers_rl);

		Dialog helpdialog = new Dialog(this,R.style.MaterialDialogSheetRightAnimation);
		helpdialog.setContentView(view);
		helpdialog.setCancelable(true);
		helpdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		helpdialog.getWindow().setGravity(Gravity.BOTTOM);
		helpdialog.show();

		orderStatus.setOnClickListener(new MyMedicineOrderStatusRefundListener(helpdialog));

		anotherPayment.setOnClickListener(new MyMedicineOrderStatusDeductedListener(helpdialog));

		paymentOwe.setOnClickListener(new MyMedicineOrderStatusDebitedListener(helpdialog));

		paymentGrofers.setOnClickListener(new WithdrawGrofersClickListener(helpdialog));

		NeedHelpBack.setOnClickListener(new DismissDialogListener(helpdialog));
	}

	// The delivery issue sheet has five topic rows, each of which sets topic and opens
	// TellUsMoreActivity, and a back row that returns to the main sheet.
	public void showDeliveryIssueHelpDialog() {

		View view = getLayoutInflater().inflate(R.layout.need_help_issue_delivered,null);
		final RelativeLayout NeedHelpBack=(RelativeLayout)view.findViewById(R.id.need_help_back);
		final RelativeLayout orderStatus=(RelativeLayout)view.findViewById(R.id.need_issue_expired_items_rl);
		final RelativeLayout anotherPayment=(RelativeLayout)view.findViewById(R.id.need_issue_price_difference_rl);
		final RelativeLayout paymentOwe=(RelativeLayout)view.findViewById(R.id.need_issue_quality_of_item_rl);
		final RelativeLayout paymentGrofers=(RelativeLayout)view.findViewById(R.id.need_issue_missing_order_rl);
		final RelativeLayout MissingFreebie=(RelativeLayout)view.findViewById(R.id.need_issue_missing_freebie_rl);

		Dialog helpdialog = new Dialog(this,R.style.MaterialDialogSheetRightAnimation);
		helpdialog.setContentView(view);
		helpdialog.setCancelable(true);
		helpdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		helpdialog.getWindow().setGravity(Gravity.BOTTOM);
		helpdialog.show();

		orderStatus.setOnClickListener(new ExpiredItemsClickListener(helpdialog));

		anotherPayment.setOnClickListener(new PriceDifferenceClickListener(helpdialog));

		paymentOwe.setOnClickListener(new QualityIssueClickListener(helpdialog));

		paymentGrofers.setOnClickListener(new MissingOrderClickListener(helpdialog));

		MissingFreebie.setOnClickListener(new MissingFreebieClickListener(helpdialog));

		NeedHelpBack.setOnClickListener(new CancelDialogListener(helpdialog));
	}

	// Reads the topic field, so each caller sets topic first. The order number goes along with it.
	public void openTellUsMore(){
		Intent intent = new Intent(MyMedicineOrder.this,TellUsMoreActivity.class);
		intent.putExtra("topic",topic);
		intent.putExtra("ORDER_NO",orderNo);
		startActivity(intent);
	}

	// Holds a tile index, which stays valid only until the strip is rebuilt.
	private class RemoveItemClickListener implements View.OnClickListener {
		int pos;

		public RemoveItemClickListener(int pos) {
			super();
			this.pos = pos;
		}

		@Override
		public void onClick(View view) {
			// The id check lets the listener act only when attached to the close icon.
			if (view.getId() == R.id.close_iv) {
				showRemovePrescriptionDialog(pos);
			}
		}
	}

	// Opens the tapped prescription in any app that views images, using the index captured when
	// the tile was built.
	private class MyMedicineOrderPrescriptionViewListener implements View.OnClickListener {
		int pos;

		public MyMedicineOrderPrescriptionViewListener(int pos) {
			super();
			this.pos = pos;
		}

		@Override
		public void onClick(View view) {
			Prescription prescription = (Prescription) prescriptions.get(pos);
			Uri uri;
			// Uploaded paths are parsed as URIs; others are wrapped as file URIs.
			if (prescription.isUploaded())
				uri = Uri.parse(prescription.getPath());
			else
				uri = Uri.fromFile(new File(prescription.getPath()));
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setDataAndType(uri, "image/*");
			startActivity(viewIntent);
		}
	}

	// Removes the entry at pos, then rebuilds the strip so every tile gets a fresh index, and
	// updates the count.
	private class RemoveImageConfirmListener implements DialogInterface.OnClickListener {
		int pos;

		public RemoveImageConfirmListener(int pos) {
			super();
			this.pos = pos;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			prescriptions.remove(pos);
			imageGallery.removeAllViews();
			populatePrescriptions();
			prescriptionCountText.setText("("
					+ IxteNixUtils.formatItemCount(MyMedicineOrder.this,
							prescriptions.size()) + ")");
			// Unlike the add paths, removal shows the upload button without checking
			// uploadDisabled.
			uploadButton.setVisibility(View.VISIBLE);
		}
	}

	// Runs after layout, scrolls the gallery fully right to show the newest tile, and clears the
	// request flag.
	private class ScrollToBottomRunnable implements Runnable {

		@Override
		public void run() {

			imagesScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			pendingScroll = false;
		}
	}

	// Names the file by the current time in milliseconds in the app's external files folder, and
	// passes it as EXTRA_OUTPUT so the camera writes the photo there for request 15.
	private class CapturePhotoClickListener implements View.OnClickListener {
		Dialog dialog;

		public CapturePhotoClickListener(Dialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view) {
			captureFile = new File(getExternalFilesDir(null),
					System.currentTimeMillis() + ".jpg");

			Intent imageCaptureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(captureFile));

			startActivityForResult(imageCaptureIntent, 15);
			// The chooser dialog is closed once the camera has been started.
			dialog.cancel();
		}
	}


	private class CloseDialogClickListener implements View.OnClickListener {
		Dialog dialog;

		public CloseDialogClickListener(Dialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view) {
			dialog.cancel();
		}
	}

	// The add tile's listener opens the camera-or-gallery dialog.
	private class RefreshClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			showAddMorePrescriptionDialog();
		}
	}

	// OK on the cancel dialog sends "CancelOrder" with the order number to OrderRequestTask.
	private class CancelOrderConfirmListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			new OrderRequestTask(MyMedicineOrder.this).execute(
					"CancelOrder", orderNo);
		}
	}


	class MyMedicineOrderActionListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			showNeedHelpDialog();
		}
	}

	// Opens the status sheet and then dismisses the main sheet, so only one sheet is left.
	private class MyMedicineOrderConfirmListener implements View.OnClickListener {
		Dialog dialog;

		public MyMedicineOrderConfirmListener(Dialog helpdialog) {
			super();
			this.dialog = helpdialog;
		}

		@Override
		public void onClick(View view)
		{
			showOrderStatusHelpDialog();
			dialog.dismiss();
		}
	}

	// Sets a fixed topic, opens TellUsMoreActivity and closes the status sheet; the other topic
	// listeners below follow the same order.
	private class MyMedicineOrderStatusMarkedListener implements View.OnClickListener {
		Dialog dialog;
		public MyMedicineOrderStatusMarkedListener(Dialog helpdialog){
			super();
			this.dialog = helpdialog;
		}
		@Override
		public void onClick(View view)
		{
			topic = "Order Status Marked Delivered";
			openTellUsMore();
			dialog.dismiss();
		}
	}


	private class MyMedicineOrderStatusRescheduleListener implements View.OnClickListener {
		Dialog dialog;
		public MyMedicineOrderStatusRescheduleListener(Dialog helpdialog){
			super();
			this.dialog = helpdialog;
		}
		@Override
		public void onClick(View view)
		{
			topic = "Reschedule Order";
			openTellUsMore();
			dialog.dismiss();
		}
	}

	// Moves from the main sheet to the payment and refund sheet.
	private class MyMedicineOrderThirdConfirmListener implements View.OnClickListener {
		Dialog dialog;

		public MyMedicineOrderThirdConfirmListener(Dialog helpdialog) {
			super();
			this.dialog = helpdialog;
		}

		@Override
		public void onClick(View view)
		{
			showPaymentRefundHelpDialog();
			dialog.dismiss();
		}
	}

	private class MyMedicineOrderStatusRefundListener implements View.OnClickListener {
		Dialog dialog;
		public MyMedicineOrderStatusRefundListener(Dialog helpdialog){
			super();
			this.dialog = helpdialog;
		}
		@Override
		public void onClick(View view)
		{
			topic = "PaymentiRefundEnquiry";
			openTellUsMore();
			dialog.dismiss();
		}
	}

	private class MyMedicineOrderStatusDeductedListener implements View.OnClickListener {
		Dialog dialog;
		public MyMedicineOrderStatusDeductedListener(Dialog helpdialog){
			super();
			this.dialog = helpdialog;
		}
		@Override
		public void onClick(View view)
		{
			topic = "PaymentDeductedButNotShownInAppNeedHelpScreen";
			openTellUsMore();
			dialog.dismiss();
		}
	}

	private class MyMedicineOrderStatusDebitedListener implements View.OnClickListener {
		Dialog dialog;
		public MyMedicineOrderStatusDebitedListener(Dialog helpdialog){
			super();
			this.dialog = helpdialog;
		}
		@Override
		public void onClick(View view)
		{
			topic = "PaymentAmountDebitedButOrderFailedArgument";
			openTellUsMore();
			dialog.dismiss();
		}
	}

	// Moves from the main sheet to the delivery issue sheet.
	private class MyMedicineOrderAltConfirmListener implements View.OnClickListener {
		Dialog dialog;

		public MyMedicineOrderAltConfirmListener(Dialog helpdialog) {
			super();
			this.dialog = helpdialog;
		}

		@Override
		public void onClick(View view)
		{
			showDeliveryIssueHelpDialog();
			dialog.dismiss();
		}
	}

	// The done row only closes the main sheet and opens nothing.
	private class MyMedicineOrderDismissListener implements View.OnClickListener {
		Dialog dialog;

		public MyMedicineOrderDismissListener(Dialog helpdialog) {
			super();
			this.dialog = helpdialog;
		}

		@Override
		public void onClick(View view)
		{
			dialog.dismiss();
		}
	}

	// The back row of the status sheet closes it and reopens the main sheet.
	private class MyMedicineOrderCloseListener implements View.OnClickListener {
		Dialog dialog;
		public MyMedicineOrderCloseListener(Dialog helpdialog){
			super();
			this.dialog = helpdialog;
		}
		@Override
		public void onClick(View view)
		{
			dialog.dismiss();
			showNeedHelpDialog();
		}
	}

	// The payment sheet's withdrawal row sets its topic and opens TellUsMoreActivity.
	private class WithdrawGrofersClickListener implements View.OnClickListener {
		Dialog dialog;

		public WithdrawGrofersClickListener(Dialog helpdialog) {
			super();
			this.dialog = helpdialog;
		}

		@Override
		public void onClick(View view)
		{
			topic = "WithdrawGrofers";
			openTellUsMore();
			dialog.dismiss();
		}
	}

	// The back row of the payment sheet goes back to the main sheet, as the other back listeners
	// do.
	private class DismissDialogListener implements View.OnClickListener {
		Dialog dialog;

		public DismissDialogListener(Dialog helpdialog) {
			super();
			this.dialog = helpdialog;
		}

		@Override
		public void onClick(View view)
		{
			dialog.dismiss();
			showNeedHelpDialog();
		}
	}

	// The back row of the delivery issue sheet closes it and reopens the main sheet.
	private class CancelDialogListener implements View.OnClickListener {
		Dialog dialog;

		public CancelDialogListener(Dialog helpdialog) {
			super();
			this.dialog = helpdialog;
		}

		@Override
		public void onClick(View view)
		{
			dialog.dismiss();
			showNeedHelpDialog();
		}
	}

	// The quality row of the delivery issue sheet sets its topic before the form opens.
	private class QualityIssueClickListener implements View.OnClickListener {

		Dialog dialog;
		public QualityIssueClickListener(Dialog helpdialog){
			super();
			this.dialog = helpdialog;
		}
		@Override
		public void onClick(View view)
		{
			topic = "QualityIssue";
			openTellUsMore();
			dialog.dismiss();
		}
	}

	// The expired items row sets its topic, opens the form, then dismisses the sheet.
	private class ExpiredItemsClickListener implements View.OnClickListener {

		Dialog dialog;
		public ExpiredItemsClickListener(Dialog helpdialog){
			super();
			this.dialog = helpdialog;
		}

		@Override
		public void onClick(View view)
		{
			topic = "ExpiredItems";
			openTellUsMore();
			dialog.dismiss();

		}
	}

	// The price difference row follows the same topic, form, dismiss order.
	private class PriceDifferenceClickListener implements View.OnClickListener {
		Dialog dialog;
		public PriceDifferenceClickListener(Dialog helpdialog){
			super();
			this.dialog = helpdialog;
		}
		@Override
		public void onClick(View view)
		{
			topic = "PriceDifference";
			openTellUsMore();
			dialog.dismiss();
		}
	}

	// The missing order row sets its topic for the form and closes the sheet.
	private class MissingOrderClickListener implements View.OnClickListener {
		Dialog dialog;
		public MissingOrderClickListener(Dialog helpdialog){
			super();
			this.dialog = helpdialog;
		}
		@Override
		public void onClick(View view)
		{
			topic = "MissingOrder";
			openTellUsMore();
			dialog.dismiss();
		}
	}

	// The missing freebie row is the last delivery topic and follows the same order.
	private class MissingFreebieClickListener implements View.OnClickListener {
		Dialog dialog;
		public MissingFreebieClickListener(Dialog helpdialog){
			super();
			this.dialog = helpdialog;
		}
		@Override
		public void onClick(View view)
		{
			topic = "MissingFreebie";
			openTellUsMore();
			dialog.dismiss();
		}
	}
}
