/*
 * Click handler that closes the dialog and launches the ACTION_SINGLE_PICK action with an empty
 * IMAGE_TYPE, expecting the result under the activity's galleryRequestCode.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class SinglePickClickListener2 implements View.OnClickListener {
    final VaccinationChild child;
    final Dialog dialog;

    SinglePickClickListener2(VaccinationChild child, Dialog dialog) {
        this.child = child;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent iProfileImage = new Intent("ACTION_SINGLE_PICK");
        iProfileImage.putExtra("IMAGE_TYPE", "");
        child.startActivityForResult(iProfileImage, child.galleryRequestCode);
    }
}
