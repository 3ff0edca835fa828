/*
 * Handles a tap on a gateway row by its name. COD opens PayCOD with the order details, PayU opens
 * PayU for a result under request code 31 with the gateway's URLs, key and salt, and Paytm calls
 * the host's onFinished. Names matching none of these do nothing.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.PayCOD;
import com.ixtenix.android.PayU;
import com.ixtenix.android.R;
import com.ixtenix.android.constant.PaymentGateway;

class PaymentGatewayClickListener implements View.OnClickListener{

    final PaymentGatewayAdapter adapter;
    final PaymentGateway gateway;

    PaymentGatewayClickListener(PaymentGatewayAdapter adapter, PaymentGateway gateway){
        this.adapter = adapter;
        this.gateway = gateway;
    }

    @Override
    public void onClick(View v){
        // Only the COD branch assigns this, so the trailing start runs for COD alone.
        Intent intent = null;
        if (gateway.getName().equals(adapter.activity.getString(R.string.payment_gateway_cod))) {
            intent = new Intent(adapter.activity, PayCOD.class);
            intent.putExtra("TXN_ID", adapter.txnId);
            // The amount goes as a float extra, so the receiver must read a float.
            intent.putExtra("AMOUNT", adapter.amount);
            intent.putExtra("ADDRESS_ID", adapter.addressId);
            intent.putExtra("PHARMACY_ID", adapter.pharmacyId);
            intent.putExtra("PROMO_CODE", adapter.promoCode);
            intent.putExtra("URGENT_DEL_USED", adapter.urgentDeliveryUsed);
        } else if (gateway.getName().equals("PayU")) {
            // Started for a result here, so it must not reach the plain start below
            Intent payUIntent = new Intent(adapter.activity, PayU.class);
            payUIntent.putExtra("TXN_ID", adapter.txnId);
            payUIntent.putExtra("AMOUNT", adapter.amount);
            payUIntent.putExtra("GATEWAY_NAME", gateway.getName());
            payUIntent.putExtra("BASE_URL", gateway.getBaseUrl());
            payUIntent.putExtra("MERCHANT_KEY", gateway.getMerchantKey());
            payUIntent.putExtra("SALT", gateway.getSalt());
            payUIntent.putExtra("SUCCESS_URL", gateway.getSuccessUrl());
            payUIntent.putExtra("FAILURE_URL", gateway.getFailureUrl());
            payUIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivityForResult(payUIntent, 31);
        }else if(gateway.getName().equalsIgnoreCase("Paytm")){
            // Paytm is left to the host callback rather than an activity started here.
            adapter.host.onFinished();
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.activity.startActivity(intent);
        }
    }
}
