/*
 * Shows a prescription image from the IMAGE extra in a zoomable WebView, under the TITLE extra as
 * heading, with a back icon and a download button. The download button starts a
 * DownloadPrescriptionTask for this screen. The back icon and the back key leave through
 * closeScreen, which suppresses the exit animation. finish also empties the window's view tree.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewPrescription extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate from the IMAGE extra and loaded straight into the web view.
     */
    String imageUrl;
    ProgressBar progressBar;
    Button downloadButton;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // closeScreen runs after the default back handling so that the exit transition is
        // suppressed.
        ViewPrescription.this.closeScreen();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        // After finishing, every child of the decor view is removed, which takes the WebView out
        // of the window.
        super.finish();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();

    }

    /**
     * It will call finish, and with overridePendingTransition(0, 0); we will
     * remove the animation
     */
    private void closeScreen() {
        finish();
        // reset pending transitions
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            closeScreen();
        } else if (v.getId() == R.id.download_btn) {
            DownloadPrescriptionTask downloadPrescriptionTask = new DownloadPrescriptionTask(this);
            // The task receives an empty argument array; it gets this screen through its
            // constructor instead.
            downloadPrescriptionTask.execute(new String[0]);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_prescription);

        TextView titleTextView = (TextView) findViewById(R.id.title_tv);
        titleTextView.setText(this.getIntent().getStringExtra("TITLE"));

        ImageView backButton = (ImageView) findViewById(R.id.back_iv);
        backButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.page_progress_bar);
        downloadButton = (Button) findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(this);

        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");
        downloadButton.setTypeface(customFont);

        imageUrl = this.getIntent().getStringExtra("IMAGE");

        WebView webView = (WebView) findViewById(R.id.image_web_view);
        String urltoload = imageUrl;
        webView.loadUrl(urltoload);
        // Built-in zoom, a wide viewport and overview mode let the image fit the screen width and
        // still be pinch-zoomed.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
    }
}
