package com.ixtenix.android;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayUResultClient extends WebViewClient {
	final PayUGateway gateway;
	
	PayUResultClient(PayUGateway gateway)
	{
		this.gateway = gateway;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
	    super.onPageFinished(view, url);
	    // listen for the success and failure URLs that PayU redirects to on its way back
	    if (url.equals(gateway.params.get("surl")))
	    {
	    	// submit the payment transaction and show the SUCCESS booking status
	    	new PayUSubmitTask(gateway).execute(new String[]{"SUCCESS"});
	    }
	    else if (url.equals(gateway.params.get("furl")))
	    {
	    	// submit the payment transaction and show the FAILED booking status
	    	new PayUSubmitTask(gateway).execute(new String[]{"FAILED"});
	    }
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Nothing to decide here
		return super.shouldOverrideUrlLoading(webView, url);
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Pass the error handling to default handlers 
	    super.onReceivedSslError(view, handler, error);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    // Loading errors are ignored
	}
}
