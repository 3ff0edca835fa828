/*
 * Watches the payment web page and closes the hosting activity when the page reaches one of its
 * two outcome URLs. The success URL sets RESULT_OK with the gateway name, and the failure URL
 * closes without setting a result.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayUWebViewClient extends WebViewClient {

    final PayU activity;

    PayUWebViewClient(PayU activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Matching uses exact string equality, so a URL with extra query text or a different
        // trailing slash is not treated as an outcome.
        if (url.equals(activity.successUrl)) {
            final Intent intent = new Intent();
            intent.putExtra("GATEWAY_NAME", activity.gatewayName);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.closeScreen();
        } else if (url.equals(activity.failureUrl)) {
            // No result is set here, so the caller receives any result set earlier, or
            // RESULT_CANCELED by default.
            activity.closeScreen();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

}
