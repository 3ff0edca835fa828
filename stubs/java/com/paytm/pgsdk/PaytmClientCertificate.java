// Stand-in for the Paytm SDK's PaytmClientCertificate (a payment gateway): the app passes none, so it has no members.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
