/*
 * Posts a payment form to the gateway inside a full-screen WebView when the activity is created.
 * onCreate reads the transaction id, amount, CREDIT_USED value and mobile number from the intent
 * as strings and calls startPayment. The merchant key, salt and base URL come from field
 * initialisers and ApiConstants. startPayment turns paramList into the params map, creates a
 * transaction id if the intent gave none, and hashes the pipe-joined sequence plus salt with
 * SHA-512. It then sets up the WebView with a PayUResultClient and calls postPayment, which sends
 * the form body to baseUrl followed by /_payment.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtenix.android.constant.ApiConstants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.apache.http.util.EncodingUtils;

public class PayUGateway extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	private void startPayment() {
		paramList.add("key");
		paramList.add(merchantKey);
		paramList.add("txnid");
		paramList.add(txnId);
		paramList.add("amount");
		// amount is the raw AMOUNT string from the intent, so it is hashed and posted exactly as
		// passed; for example, 250 stays 250. A missing extra is null and counts as blank.
		paramList.add(amount);
		paramList.add("productinfo");
		paramList.add("{paymentParts:[{name:abc,description:abcd,value:500,isRequired:true,settlementEvent:EmailConfirmation}], paymentIdentifiers:[{field:CompletionDate, value:25/06/2015}]}");
		paramList.add("firstname");
		paramList.add("");
		paramList.add("email");
		paramList.add("");
		paramList.add("phone");
		// The phone slot carries the MOBILE extra read in onCreate.
		paramList.add(mobile);
		paramList.add("surl");
		// No separator is added, so ApiConstants.serverUrl sits directly before PayU/success here
		// and before PayU/failure below.
		paramList.add(ApiConstants.serverUrl + "PayU/success");
		paramList.add("furl");
		paramList.add(ApiConstants.serverUrl + "PayU/failure");
		paramList.add("hash");
		paramList.add("");
		paramList.add("provider");
		paramList.add("payu_paisa");

		params = new HashMap<String, String>();

		// Pairs are read two at a time, so paramList must hold an even count with each name before
		// its value.
		for (int i = 0; i < paramList.size(); i += 2) {
			params.put(paramList.get(i), paramList.get(i + 1));
		}

		if (isBlank(params.get("txnid"))) {
			Random random = new Random();
			txnId = Integer.toString(random.nextInt()) + (System.currentTimeMillis() / 1000L);
			// A generated id is the SHA-256 hex of a random int followed by the epoch seconds,
			// kept to 20 characters; when the intent supplies an id, that id is used instead.
			txnId = computeHash("SHA-256", txnId).substring(0, 20);
			params.put("txnid", txnId);
		} else
			txnId = params.get("txnid");

		String hashSequence = "key|txnid|amount|productinfo|firstname|email|udf1|udf2|udf3|udf4|udf5|udf6|udf7|udf8|udf9|udf10";
		hash = "";

		if (isBlank(params.get("hash")) && params.size() > 0) {
			// The params keys include provider but not service_provider, so this test is true
			// every time the outer condition is.
			if (isBlank(params.get("key")) || isBlank(params.get("txnid")) || isBlank(params.get("amount")) || isBlank(params.get("firstname")) || isBlank(params.get("email")) || isBlank(params.get("phone")) || isBlank(params.get("productinfo")) || isBlank(params.get("surl")) || isBlank(params.get("furl")) || isBlank(params.get("service_provider"))) {
				// pipe separated values of the hash sequence, followed by the salt
				String[] hashVariables = hashSequence.split("\\|");
				for (String v : hashVariables) {
					// Values are appended in the sequence order, each followed by a pipe, and
					// blanks add only the pipe; the salt comes after the final pipe, and the whole
					// text is hashed with SHA-512.
					hashString = isBlank(params.get(v)) ? hashString.concat("") : hashString.concat(params.get(v));
					hashString = hashString.concat("|");
				}
				hashString = hashString.concat(salt);
				hash = computeHash("SHA-512", hashString);
				paymentUrl = baseUrl.concat("/_payment");
			}
		} else if (!isBlank(params.get("hash"))) {
			hash = params.get("hash");
			paymentUrl = baseUrl.concat("/_payment");
		}

		// The client is built with this activity and attached before any page is loaded, so it is
		// in place for the POST below.
		webView.setWebViewClient(new PayUResultClient(this));
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		webView.clearHistory();
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(false);

		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("key", merchantKey);
		mapParams.put("hash", hash);
		// Missing or blank values become empty strings in this map.
		mapParams.put("txnid", isBlank(params.get("txnid")) ? "" : params.get("txnid"));
		mapParams.put("service_provider", "payu_paisa");
		mapParams.put("amount", isBlank(params.get("amount")) ? "" : params.get("amount"));
		mapParams.put("firstname", isBlank(params.get("firstname")) ? "" : params.get("firstname"));
		mapParams.put("email", isBlank(params.get("email")) ? "" : params.get("email"));
		mapParams.put("phone", isBlank(params.get("phone")) ? "" : params.get("phone"));
		mapParams.put("productinfo", isBlank(params.get("productinfo")) ? "" : params.get("productinfo"));
		mapParams.put("surl", isBlank(params.get("surl")) ? "" : params.get("surl"));
		mapParams.put("furl", isBlank(params.get("furl")) ? "" : params.get("furl"));
		mapParams.put("lastname", isBlank(params.get("lastname")) ? "" : params.get("lastname"));
		mapParams.put("address1", isBlank(params.get("address1")) ? "" : params.get("address1"));
		mapParams.put("address2", isBlank(params.get("address2")) ? "" : params.get("address2"));
		mapParams.put("city", isBlank(params.get("city")) ? "" : params.get("city"));
		mapParams.put("state", isBlank(params.get("state")) ? "" : params.get("state"));
		mapParams.put("country", isBlank(params.get("country")) ? "" : params.get("country"));
		mapParams.put("zipcode", isBlank(params.get("zipcode")) ? "" : params.get("zipcode"));
		mapParams.put("udf1", isBlank(params.get("udf1")) ? "" : params.get("udf1"));
		mapParams.put("udf2", isBlank(params.get("udf2")) ? "" : params.get("udf2"));
		mapParams.put("udf3", isBlank(params.get("udf3")) ? "" : params.get("udf3"));
		mapParams.put("udf4", isBlank(params.get("udf4")) ? "" : params.get("udf4"));
		mapParams.put("udf5", isBlank(params.get("udf5")) ? "" : params.get("udf5"));
		mapParams.put("pg", isBlank(params.get("pg")) ? "" : params.get("pg"));

		postPayment(webView, paymentUrl, mapParams.entrySet());
	}

	private String postData = "";

	private void postPayment(WebView webView, String url, Collection<Entry<String, String>> paramList) {
		// The body is built from hash, merchantKey and params in a fixed order with no escaping,
		// and service_provider is written as a constant.
		postData = "hash=" + hash + "&key=" + merchantKey + "&txnid=" + params.get("txnid") + "&amount=" + params.get("amount") + "&productinfo=" + params.get("productinfo") + "&firstname=" + params.get("firstname") + "&email=" + params.get("email") + "&phone=" + params.get("phone") + "&surl=" + params.get("surl") + "&furl=" + params.get("furl") + "&service_provider=payu_paisa";

		// postUrl loads url in the WebView with these bytes as the POST body.
		webView.postUrl(url, EncodingUtils.getBytes(postData, "base64"));
	}

	final void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	// create hash for transaction
	public String computeHash(String type, String data) {

		byte[] message = data.getBytes();
		StringBuffer HashBuffer = new StringBuffer();
		try {
			MessageDigest provider3 = MessageDigest.getInstance(type);

			provider3.reset();
			provider3.update(message);
			byte[] idBytes = provider3.digest();

			for (int i = 0; i < idBytes.length; i++) {
				// Each byte becomes two lowercase hex digits; a one-digit result, such as f for
				// 0x0f, gets a leading 0, so SHA-256 gives 64 characters.
				String hex = Integer.toHexString(0xff & idBytes[i]);
				if (hex.length() == 1) {
					HashBuffer.append(0);
					HashBuffer.append(hex);
				} else {
					HashBuffer.append(hex);
				}
			}
		} catch (NoSuchAlgorithmException e) {
		}
		// An unavailable algorithm leaves the buffer empty, so the result is an empty string
		// rather than an exception.
		return HashBuffer.toString();

	}

	// check if string is null or blank
	public boolean isBlank(String value) {
		// Trimming first makes whitespace-only input count as blank, just like null.
		return (value == null || value.trim().equals(""));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; closeScreen then suppresses the exit
		// animation.
		closeScreen();
	}

	Handler handler = new Handler();
	// main activity reference
	final Activity activity = this;
	// merchant Key
	String merchantKey = "YOUR_MERCHANT_KEY";
	// merchant salt
	String salt = "YOUR_MERCHANT_SALT";
	String txnId;
	String amount;
	// webview for making the request
	WebView webView;
	// base url for payumoney
	String baseUrl = ApiConstants.payUBaseUrl;
	// url for network call
	String paymentUrl = "";
	// list of params
	private ArrayList<String> paramList = new ArrayList<String>();
	// hash for secure transaction
	private String hash;
	int retryCount = 0;
	String hashString = "";
	// payment parameters by name
	Map<String, String> params;
	// to be sent over the network for making payment
	private String mobile;
	// credit used
	String creditUsed;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, as window features must be.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		webView = new WebView(this);

		setContentView(webView);

		Intent intent = getIntent();
		txnId = intent.getStringExtra("TXN_ID");
		// All four extras are strings; absent ones are null, and a null mobile or amount is then
		// treated as blank.
		amount = intent.getStringExtra("AMOUNT");
		creditUsed = intent.getStringExtra("CREDIT_USED");
		mobile = intent.getStringExtra("MOBILE");

		// startPayment runs directly from onCreate, so the payment is posted as soon as the screen
		// is created.
		startPayment();
	}
}
