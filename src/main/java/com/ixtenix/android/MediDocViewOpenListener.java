/*
 * Click handler for one document image on MediDocView. It opens ViewPrescription with the image
 * path under IMAGE and the view-document title under TITLE, with no transition animation. Each
 * listener holds a single path fixed when it is built.
 */
package com.ixtenix.android;

import android.content.Intent;
import android.view.View;

/**
 * When a document image is clicked.
 * Open ViewPrescription page with image path.
 */
class MediDocViewOpenListener implements View.OnClickListener {

    final MediDocView context;
    final String imagePath;

    MediDocViewOpenListener(MediDocView context, String imagePath) {
        this.context = context;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ViewPrescription.class);
        intent.putExtra("IMAGE", imagePath);
        intent.putExtra("TITLE", context.getString(R.string.view_doc));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }
}
