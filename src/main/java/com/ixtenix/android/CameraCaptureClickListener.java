/*
 * Handles the camera option of the add-prescription dialog on the vaccination page. It creates a
 * folder on external storage if needed, stores a new PNG file path on the page as cameraImageFile,
 * and starts the camera intent built for that file with request code 15.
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

class CameraCaptureClickListener implements View.OnClickListener {

    final VaccinationBooking page;
    final Dialog dialog;

    CameraCaptureClickListener(VaccinationBooking page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Create new file object and then intent for camera.
        File file = new File(Environment.getExternalStorageDirectory(), "Healthora");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The current time in milliseconds makes each name distinct, e.g. a tap at 1234 ms gives
        // image_1234.png.
        String picName = "image_" + Calendar.getInstance().getTimeInMillis() + ".png";
        page.cameraImageFile = new File(file, picName);
        Intent camera = IxteNixUtils.createCameraIntent(page, Uri.fromFile(page.cameraImageFile));
        // If no camera intent is returned, nothing starts and the dialog stays open.
        if (camera != null) {
            page.startActivityForResult(camera, 15);
            dialog.dismiss();
        }
    }
}
