/*
 * Loads every requested link into the same WebView; returning true marks the navigation as handled
 * here.
 */
package com.ixtenix.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
    final Terms terms;

    TermsWebViewClient(Terms terms) {
        this.terms = terms;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
