/*
 * Dismisses its dialog and starts an activity for the ACTION_MULTIPLE_PICK action with IMAGE_TYPE
 * set to DOCUMENT.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Dismiss the dialog and open the multiple-pick screen for document images.
 */
class MediDocUpdateImagePickListener implements View.OnClickListener {

    final MediDocUpdate context;
    final Dialog dialog;

    MediDocUpdateImagePickListener(MediDocUpdate context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent("ACTION_MULTIPLE_PICK");
        intent.putExtra("IMAGE_TYPE", "DOCUMENT");
        // The current number of attached images goes along, for example 2 when two prescriptions
        // are already in the list.
        intent.putExtra("ADDED_IMAGE_COUNT", context.prescriptions.size());
        // Request code 16 routes the picked images back to MediDocUpdate's onActivityResult.
        context.startActivityForResult(intent, 16);
    }
}
