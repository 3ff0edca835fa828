package com.ixtenix.android;

import android.os.Bundle;
import android.util.Log;

import com.paytm.pgsdk.k;

class PaytmResultListener implements k {
	final PaymentList paymentList;
	
	PaytmResultListener(PaymentList pl)
	{
		this.paymentList = pl;
	}
	
	@Override
	public void a() {
		paymentList.showFailureDialog("Payment failed due to network issue!");
		Log.i("Error", "networkNotAvailable");
	}

	@Override
	public void a(int errorCode, String errorMessage, String details) {
		paymentList.showFailureDialog("Payment failed due to network issue!");
	}

	@Override
	public void a(Bundle bundle) {
		String response = bundle.toString().replace("Bundle[", "").replace("]", "");
		Log.i("Error", "onTransactionSuccess :"+response);
		paymentList.showSuccessDialog("Paytm", response);
	}

	@Override
	public void a(String message) {
		paymentList.showFailureDialog("Client authentication failed!");
		Log.i("Error", "clientAuthenticationFailed :"+message);
		
	}

	@Override
	public void a(String txnId, Bundle bundle) {
		String response = bundle.toString().replace("Bundle[", "").replace("]", "");
		Log.i("Error", "onTransactionFailure :"+response);
		paymentList.showFailureDialog(response);
	}

	@Override
	public void b() {
		paymentList.showFailureDialog("Payment canceled by user!");
	}

	@Override
	public void b(String message) {
		paymentList.showFailureDialog("Payment failed due to network issue!");
		Log.i("Error", "someUIErrorOccurred :"+message);
	}

}
