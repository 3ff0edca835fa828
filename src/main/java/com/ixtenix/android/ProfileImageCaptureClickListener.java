/*
 * Click handler that prepares a PNG path named from the current epoch milliseconds in the
 * HealthKeeper folder on external storage. It records that path in the activity's cameraFile and
 * starts the camera intent under the activity's captureRequestCode, closing the dialog only if an
 * intent was built.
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

class ProfileImageCaptureClickListener implements View.OnClickListener {
    final VaccinationChild child;
    final Dialog dialog;

    ProfileImageCaptureClickListener(VaccinationChild child, Dialog dialog) {
        this.child = child;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        File imageDir = new File(Environment.getExternalStorageDirectory(),
                "HealthKeeper");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        String imageName = "image_" + Calendar.getInstance().getTimeInMillis()
                + ".png";
        // cameraFile is assigned before the launch, so the activity holds the target file by the
        // time the camera returns.
        child.cameraFile = new File(imageDir, imageName);
        Intent iCamera = IxteNixUtils.createCameraIntent(
                child, Uri.fromFile(child.cameraFile));
        // A null intent leaves the dialog open and starts nothing.
        if (iCamera != null) {
            child.startActivityForResult(iCamera, child.captureRequestCode);
            dialog.dismiss();
        }
    }
}
