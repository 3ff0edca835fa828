/*
 * Shows either the terms of use or the privacy policy in a WebView, chosen by the TARGET extra,
 * with the title set to match; the back arrow and the back key both close the screen without an
 * exit animation.
 */
package com.ixtenix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class Terms extends Activity implements View.OnClickListener {
    private WebView webView;

    private void closeScreen() {
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; closeScreen then only adds the zero transition.
        super.onBackPressed();
        this.closeScreen();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            this.closeScreen();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.terms);

        ((ImageView) this.findViewById(R.id.back_iv))
                .setOnClickListener(this);

        this.webView = (WebView) this.findViewById(R.id.web_view);
        // Setting a WebViewClient keeps link loading inside this view, with callbacks going to
        // TermsWebViewClient, which holds this activity.
        this.webView.setWebViewClient(new TermsWebViewClient(this));
        this.webView.setVisibility(View.VISIBLE);
        this.webView.getSettings().setBuiltInZoomControls(true);
        // Caching is off and both history and cache are cleared, so each opening fetches the page
        // fresh.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.clearHistory();
        this.webView.clearCache(true);
        // Scripts and DOM storage are turned on so the hosted page can run its own code.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setUseWideViewPort(false);
        this.webView.getSettings().setLoadWithOverviewMode(false);

        // The TARGET extra is required here; only the exact value TERMS_CONDITION loads the terms
        // page, and any other value loads the privacy policy.
        final String target = this.getIntent().getStringExtra("TARGET");
        if (target.equals("TERMS_CONDITION")) {
            this.webView.loadUrl("http://app-host.example/app/termsofuse.html");
            ((TextView) this.findViewById(R.id.title_tv))
                    .setText(R.string.terms_n_conditions);
        } else {
            this.webView.loadUrl("http://app-host.example/app/privacypolicy.html");
            ((TextView) this.findViewById(R.id.title_tv))
                    .setText(R.string.privacy_policy);
        }
    }
}
