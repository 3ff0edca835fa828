/*
 * Turns Paytm SDK transaction callbacks into dialogs on the payment list. Only
 * onTransactionSuccess leads to showSuccessDialog, with gateway "Paytm" and the bundle text as the
 * packet; every other callback shows a failure dialog, with a fixed message or, for
 * onTransactionFailure, the bundle text.
 */
package com.ixtenix.android;

import android.os.Bundle;
import android.util.Log;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

class PaytmResultListener implements PaytmPaymentTransactionCallback {
	final PaymentList paymentList;
	
	PaytmResultListener(PaymentList pl)
	{
		this.paymentList = pl;
	}
	
	@Override
	public void networkNotAvailable() {
		paymentList.showFailureDialog("Payment failed due to network issue!");
		Log.i("Error", "networkNotAvailable");
	}

	@Override
	public void onErrorLoadingWebPage(int errorCode, String errorMessage, String details) {
		paymentList.showFailureDialog("Payment failed due to network issue!");
	}

	@Override
	public void onTransactionSuccess(Bundle bundle) {
		// The bundle's toString is stripped of "Bundle[" and of every "]" to leave its key/value
		// text, e.g. "Bundle[{a=1}]" becomes "{a=1}".
		String response = bundle.toString().replace("Bundle[", "").replace("]", "");
		Log.i("Error", "onTransactionSuccess :"+response);
		paymentList.showSuccessDialog("Paytm", response);
	}

	@Override
	public void clientAuthenticationFailed(String message) {
		paymentList.showFailureDialog("Client authentication failed!");
		Log.i("Error", "clientAuthenticationFailed :"+message);
		
	}

	@Override
	public void onTransactionFailure(String txnId, Bundle bundle) {
		String response = bundle.toString().replace("Bundle[", "").replace("]", "");
		Log.i("Error", "onTransactionFailure :"+response);
		// The failure dialog shows the stripped bundle text itself rather than a fixed message.
		paymentList.showFailureDialog(response);
	}

	@Override
	public void onBackPressedCancelTransaction() {
		paymentList.showFailureDialog("Payment canceled by user!");
	}

	@Override
	public void someUIErrorOccurred(String message) {
		paymentList.showFailureDialog("Payment failed due to network issue!");
		Log.i("Error", "someUIErrorOccurred :"+message);
	}

}
