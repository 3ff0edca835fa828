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
		paramList.add(amount);
		paramList.add("productinfo");
		paramList.add("{paymentParts:[{name:abc,description:abcd,value:500,isRequired:true,settlementEvent:EmailConfirmation}], paymentIdentifiers:[{field:CompletionDate, value:25/06/2015}]}");
		paramList.add("firstname");
		paramList.add("");
		paramList.add("email");
		paramList.add("");
		paramList.add("phone");
		paramList.add(mobile);
		paramList.add("surl");
		paramList.add(ApiConstants.serverUrl + "PayU/success");
		paramList.add("furl");
		paramList.add(ApiConstants.serverUrl + "PayU/failure");
		paramList.add("hash");
		paramList.add("");
		paramList.add("provider");
		paramList.add("payu_paisa");

		params = new HashMap<String, String>();

		for (int i = 0; i < paramList.size(); i += 2) {
			params.put(paramList.get(i), paramList.get(i + 1));
		}

		if (isBlank((String)params.get("txnid"))) {
			Random random = new Random();
			txnId = Integer.toString(random.nextInt()) + (System.currentTimeMillis() / 1000L);
			txnId = computeHash("SHA-256", txnId).substring(0, 20);
			params.put("txnid", txnId);
		} else
			txnId = (String)params.get("txnid");

		String hashSequence = "key|txnid|amount|productinfo|firstname|email|udf1|udf2|udf3|udf4|udf5|udf6|udf7|udf8|udf9|udf10";
		hash = "";

		if (isBlank((String)params.get("hash")) && params.size() > 0) {
			if (isBlank((String)params.get("key")) || isBlank((String)params.get("txnid")) || isBlank((String)params.get("amount")) || isBlank((String)params.get("firstname")) || isBlank((String)params.get("email")) || isBlank((String)params.get("phone")) || isBlank((String)params.get("productinfo")) || isBlank((String)params.get("surl")) || isBlank((String)params.get("furl")) || isBlank((String)params.get("service_provider"))) {
				// pipe separated values of the hash sequence, followed by the salt
				String[] hashVariables = hashSequence.split("\\|");
				for (String v : hashVariables) {
					hashString = isBlank((String)params.get(v)) ? hashString.concat("") : hashString.concat((String)params.get(v));
					hashString = hashString.concat("|");
				}
				hashString = hashString.concat(salt);
				hash = computeHash("SHA-512", hashString);
				paymentUrl = baseUrl.concat("/_payment");
			}
		} else if (!isBlank((String)params.get("hash"))) {
			hash = (String)params.get("hash");
			paymentUrl = baseUrl.concat("/_payment");
		}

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
		mapParams.put("txnid", isBlank((String)params.get("txnid")) ? "" : (String)params.get("txnid"));
		mapParams.put("service_provider", "payu_paisa");
		mapParams.put("amount", isBlank((String)params.get("amount")) ? "" : (String)params.get("amount"));
		mapParams.put("firstname", isBlank((String)params.get("firstname")) ? "" : (String)params.get("firstname"));
		mapParams.put("email", isBlank((String)params.get("email")) ? "" : (String)params.get("email"));
		mapParams.put("phone", isBlank((String)params.get("phone")) ? "" : (String)params.get("phone"));
		mapParams.put("productinfo", isBlank((String)params.get("productinfo")) ? "" : (String)params.get("productinfo"));
		mapParams.put("surl", isBlank((String)params.get("surl")) ? "" : (String)params.get("surl"));
		mapParams.put("furl", isBlank((String)params.get("furl")) ? "" : (String)params.get("furl"));
		mapParams.put("lastname", isBlank((String)params.get("lastname")) ? "" : (String)params.get("lastname"));
		mapParams.put("address1", isBlank((String)params.get("address1")) ? "" : (String)params.get("address1"));
		mapParams.put("address2", isBlank((String)params.get("address2")) ? "" : (String)params.get("address2"));
		mapParams.put("city", isBlank((String)params.get("city")) ? "" : (String)params.get("city"));
		mapParams.put("state", isBlank((String)params.get("state")) ? "" : (String)params.get("state"));
		mapParams.put("country", isBlank((String)params.get("country")) ? "" : (String)params.get("country"));
		mapParams.put("zipcode", isBlank((String)params.get("zipcode")) ? "" : (String)params.get("zipcode"));
		mapParams.put("udf1", isBlank((String)params.get("udf1")) ? "" : (String)params.get("udf1"));
		mapParams.put("udf2", isBlank((String)params.get("udf2")) ? "" : (String)params.get("udf2"));
		mapParams.put("udf3", isBlank((String)params.get("udf3")) ? "" : (String)params.get("udf3"));
		mapParams.put("udf4", isBlank((String)params.get("udf4")) ? "" : (String)params.get("udf4"));
		mapParams.put("udf5", isBlank((String)params.get("udf5")) ? "" : (String)params.get("udf5"));
		mapParams.put("pg", isBlank((String)params.get("pg")) ? "" : (String)params.get("pg"));

		postPayment(webView, paymentUrl, mapParams.entrySet());
	}

	private String postData = "";

	private void postPayment(WebView webView, String url, Collection<Entry<String, String>> paramList) {
		postData = "hash=" + hash + "&key=" + merchantKey + "&txnid=" + (String)params.get("txnid") + "&amount=" + (String)params.get("amount") + "&productinfo=" + (String)params.get("productinfo") + "&firstname=" + (String)params.get("firstname") + "&email=" + (String)params.get("email") + "&phone=" + (String)params.get("phone") + "&surl=" + (String)params.get("surl") + "&furl=" + (String)params.get("furl") + "&service_provider=payu_paisa";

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
		return HashBuffer.toString();

	}

	// check if string is null or blank
	public boolean isBlank(String value) {
		return (value == null || value.trim().equals(""));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	Map params;
	// to be sent over the network for making payment
	private String mobile;
	// credit used
	String creditUsed;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		webView = new WebView(this);

		setContentView(webView);

		Intent intent = getIntent();
		txnId = intent.getStringExtra("TXN_ID");
		amount = intent.getStringExtra("AMOUNT");
		creditUsed = intent.getStringExtra("CREDIT_USED");
		mobile = intent.getStringExtra("MOBILE");

		startPayment();
	}
}
