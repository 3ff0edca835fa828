package com.ixtenix.android;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

class SplashVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final Splash splash;

    SplashVideoCompletionListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ProgressBar progressBar = (ProgressBar) splash.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // Records that the video ended. Navigation happens here only if isPaused is already set.
        splash.isFinished = true;
        if (splash.isPaused) {
            splash.navigateToHome();
        }
    }
}
