// Stand-in for the Paytm SDK's PaytmPGService (billing): every transaction ends unpaid (onTransactionFailure); only a test's own call to payNextTransaction() makes the next one end paid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private static boolean payNext;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * Tests only: the next transaction started ends in onTransactionSuccess.
     */
    public static synchronized void payNextTransaction() {
        payNext = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = payNext;
        payNext = false;
        return paid;
    }

    public synchronized void initialize(PaytmOrder order, PaytmMerchant merchant, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
            final PaytmPaymentTransactionCallback callback) {
        final boolean paid = takePaid();
        final Bundle response = new Bundle();
        String orderId = order == null ? null : order.requestParamMap.get("ORDER_ID");
        response.putString("ORDERID", orderId);
        response.putString("MID", order == null ? null : order.requestParamMap.get("MID"));
        response.putString("TXNAMOUNT", order == null ? null : order.requestParamMap.get("TXN_AMOUNT"));
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPCODE", paid ? "01" : "227");
        response.putString("RESPMSG", paid ? "Txn Successful." : "Payment is not available.");
        if (paid) {
            response.putString("TXNID", "TXN" + orderId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onTransactionSuccess(response);
                } else {
                    callback.onTransactionFailure(response.getString("RESPMSG"), response);
                }
            }
        });
    }
}
