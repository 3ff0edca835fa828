/*
 * Lists the payment gateways passed in the intent and handles what happens after one is used.
 * onCreate reads the order details and the PAYMENT_GATEWAY_LIST extra, shows the amount, and gives
 * both to a PaymentGatewayAdapter with this activity as its OnFinishListener. onFinished starts a
 * Paytm production transaction from the last gateway's settings and routes its result to a
 * PaytmResultListener. onActivityResult turns a child screen's result into a success or retry
 * dialog. The dialog helpers share one pattern: a title-less dialog, a font loaded from assets,
 * and a button listener built with this activity.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.adapter.PaymentGatewayAdapter;
import com.ixtenix.android.callback.OnFinishListener;
import com.ixtenix.android.constant.PaymentGateway;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaymentList extends Activity implements View.OnClickListener, OnFinishListener {

	int trigger;
	String txnId;
	float amount;
	String addressId;
	String pharmacyId;
	String promoCode;
	boolean urgentDelUsed;
	String orderNo;
	
	/**
	 * Comes from the PAYMENT_GATEWAY_LIST extra; onFinished reads its last element, so the list
	 * must be non-null and non-empty by then.
	 */
	private ArrayList<PaymentGateway> gatewayList;

	/**
	 * The screen name goes to PaymentFailureClickListener along with the dialog; any exception
	 * while building is logged and no dialog is shown.
	 */
	final void showFailureDialog(String screen) {
		try {
			final Dialog dialog = new Dialog(this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setContentView(R.layout.dialog_payment_failure);
			Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/" + "opensans_regular.ttf");
			Button retryButton = (Button) dialog.findViewById(R.id.retry_btn);
			retryButton.setTypeface(font);
			retryButton.setOnClickListener(new PaymentFailureClickListener(this, dialog, screen));

			dialog.show();
		} catch (Exception e) {
			Log.e("COG", "Exception while creating custom payment failure dialog box at:" + e.getMessage());
		}
	}

	final void showSuccessDialog(String gatewayName, String orderNo) {
		try {
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setContentView(R.layout.dialog_payment_success);
			// Not cancelable, so the back key and outside taps cannot close it; only the OK
			// button's PaymentSuccessClickListener, given the gateway name and order number, acts
			// on it.
			dialog.setCancelable(false);

			Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/" + "opensans_regular.ttf");
			Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
			okButton.setTypeface(font);
			okButton.setOnClickListener(new PaymentSuccessClickListener(this, dialog, gatewayName, orderNo));
			dialog.show();
		} catch (Exception e) {
			Log.e("COG", "Exception while creating custom payment success dialog box at:" + e.getMessage());
		}
	}

	private void showRetryDialog() {
		try {
			final Dialog dialog = new Dialog(this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setContentView(R.layout.dialog_payment_failure);
			Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/" + "opensans_regular.ttf");
			Button retryButton = (Button) dialog.findViewById(R.id.retry_btn);
			retryButton.setTypeface(font);
			// The same failure layout is used, but its button gets a DismissDialogClickListener
			// and no screen name.
			retryButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
			dialog.show();
		} catch (Exception e) {
			Log.e("COG", "Exception while creating custom payment failure dialog box at:" + e.getMessage());
		}
	}

	private void showGatewaySuccessDialog(String gatewayName) {
		try {
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setContentView(R.layout.dialog_payment_success);
			dialog.setCancelable(false);

			Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/" + "opensans_regular.ttf");
			Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
			okButton.setTypeface(font);
			// Same layout and non-cancelable setup as the order success dialog, but
			// ConfirmOrderClickListener receives only the gateway name and no order number.
			okButton.setOnClickListener(new ConfirmOrderClickListener(this, dialog, gatewayName));
			dialog.show();
		} catch (Exception e) {
			Log.e("COG", "Exception while creating custom payment success dialog box at:" + e.getMessage());
		}
	}

	final void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onFinished() {
		// Paytm is the last gateway of both lists ([COD, PayU, Paytm] and [PayU, Paytm]).
		PaymentGateway paymentGateway = gatewayList.get(gatewayList.size() - 1);

		PaytmPGService paymentManger = PaytmPGService.getProductionService();
		// The gateway's checksum generation and verification URLs go into PaytmMerchant; the
		// remaining order fields come from the same gateway object.
		PaytmMerchant paytmConfig = new PaytmMerchant(paymentGateway.getChecksumGenerationUrl(), paymentGateway.getChecksumVerificationUrl());

		Map<String, String> hashMap = new HashMap<String, String>();

	    hashMap.put("ORDER_ID",  paymentGateway.getOrderId());
	    hashMap.put("MID",  paymentGateway.getMerchantId());
	    hashMap.put("CUST_ID", IxteNixUtils.getMobile(this));           // customer mobile number
	    hashMap.put("CHANNEL_ID", paymentGateway.getChannelId());
	    hashMap.put("INDUSTRY_TYPE_ID", paymentGateway.getIndustryTypeId());
	    hashMap.put("WEBSITE", paymentGateway.getWebsite());
	    // Concatenating a float with an empty string uses Float.toString, so 250 becomes 250.0.
	    hashMap.put("TXN_AMOUNT", amount+"");
	    hashMap.put("THEME", paymentGateway.getTheme());
		
		PaytmOrder order = new PaytmOrder(hashMap);
		
		// initialize binds the order and merchant config and must come before
		// startPaymentTransaction, whose outcome goes to a PaytmResultListener built with this
		// activity.
		paymentManger.initialize(order, paytmConfig, null);
		paymentManger.startPaymentTransaction(this, false, false, new PaytmResultListener(this));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 equals Activity.RESULT_OK. An OK result with request code 31 shows the success dialog
		// with the returned gateway name, any other OK result is ignored, and every non-OK result,
		// cancel included, shows the retry dialog.
		if (resultCode == -1) {
			if (requestCode == 31) {
				String gatewayName = data.getStringExtra("GATEWAY_NAME");
				showGatewaySuccessDialog(gatewayName);
			}
		} else
			showRetryDialog();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_iv) {
			closeScreen();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both window features are requested before setContentView, which Android requires.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment_list);

		ImageView backButton = (ImageView) findViewById(R.id.back_iv);
		backButton.setOnClickListener(this);

		TextView headerText = (TextView) findViewById(R.id.title_tv);
		headerText.setText(R.string.payment);

		ListView listview = (ListView) findViewById(R.id.item_lv);

		Intent intent = getIntent();
		// Absent extras give trigger 0, amount 0, urgent flag false, and null for the strings and
		// the list.
		trigger = intent.getIntExtra("TRIGGER", 0);
		txnId = intent.getStringExtra("TXN_ID");
		amount = intent.getFloatExtra("AMOUNT", 0);
		addressId = intent.getStringExtra("ADDRESS_ID");
		pharmacyId = intent.getStringExtra("PHARMACY_ID");
		promoCode = intent.getStringExtra("PROMO_CODE");
		orderNo = intent.getStringExtra("ORDER_NO");
		urgentDelUsed = intent.getBooleanExtra("URGENT_DEL_USED", false);
		gatewayList = intent.getParcelableArrayListExtra("PAYMENT_GATEWAY_LIST");

		// set amount
		TextView payAmount = (TextView) findViewById(R.id.pay_amt_tv);
		payAmount.setText(getString(R.string.rupee) + String.format("%.1f", amount));

		// This activity is passed last as the OnFinishListener, which is how the adapter can reach
		// onFinished.
		PaymentGatewayAdapter paymentGatewayAdapter = new PaymentGatewayAdapter(this, gatewayList,
				txnId, amount, addressId, pharmacyId, promoCode, urgentDelUsed, this);
		listview.setAdapter(paymentGatewayAdapter);
	}
}
