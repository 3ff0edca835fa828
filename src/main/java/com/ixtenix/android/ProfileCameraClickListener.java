/*
 * Click handler that prepares a PNG path named from the current epoch milliseconds inside a
 * HealthKeeper folder on external storage and stores it in the activity's cameraFile. It then
 * launches a camera intent targeting that file with request code 15 and closes the dialog.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ixtenix.android.utilities.IxteNixUtils;

import java.io.File;
import java.util.Calendar;

class ProfileCameraClickListener implements View.OnClickListener {
    final VaccinationChild child;
    final Dialog dialog;

    ProfileCameraClickListener(VaccinationChild child, Dialog dialog) {
        this.child = child;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        File imageDir = new File(Environment.getExternalStorageDirectory(), "HealthKeeper");
        // The folder is created only when missing; mkdirs also creates any absent parent folders.
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        String imageName = "image_" + Calendar.getInstance().getTimeInMillis() + ".png";
        child.cameraFile = new File(imageDir, imageName);
        Intent iCamera = IxteNixUtils.createCameraIntent(child, Uri
                .fromFile(child.cameraFile));
        // A null intent means nothing is started and the dialog stays open, though cameraFile has
        // already been replaced with the new path.
        if (iCamera != null) {
            child.startActivityForResult(iCamera, 15);
            dialog.dismiss();
        }
    }
}
