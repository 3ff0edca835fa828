/*
 * Picasso load callback that hides the given progress bar when an image load ends, whether it
 * succeeds or fails; on failure it also shows a short error toast using the stored context.
 */
package com.ixtenix.android.utilities;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixtenix.android.R;

final class ImageLoadCallback implements  com.squareup.picasso.Callback {
    final ProgressBar progressBar;
    final Context context;

    ImageLoadCallback(ProgressBar progressBar, Context context) {
        this.progressBar = progressBar;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(context, R.string.error_image_load, Toast.LENGTH_SHORT).show();
    }
}
