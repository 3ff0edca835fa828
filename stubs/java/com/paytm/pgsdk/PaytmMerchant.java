// Stand-in for the Paytm SDK's PaytmMerchant (a payment gateway): the merchant's checksum URLs, never called.
package com.paytm.pgsdk;

public class PaytmMerchant {

    final String checksumGenerationURL;
    final String checksumVerificationURL;

    public PaytmMerchant(String checksumGenerationURL, String checksumVerificationURL) {
        this.checksumGenerationURL = checksumGenerationURL;
        this.checksumVerificationURL = checksumVerificationURL;
    }
}
