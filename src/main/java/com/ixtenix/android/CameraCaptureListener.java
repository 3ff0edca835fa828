/*
 * Handles the "take photo" choice in the prescription add dialog. It reserves a timestamped image
 * file on external storage, stores that file on the activity, and starts a camera app that writes
 * to it.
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

class CameraCaptureListener implements View.OnClickListener {

    final MyPrescription prescription;
    final Dialog dialog;

    CameraCaptureListener(MyPrescription activity, Dialog dialog) {
        this.prescription = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Photos go in a "IxteNix" folder on external storage, created on first use.
        File externalDir = new File(Environment.getExternalStorageDirectory(), "IxteNix");
        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }
        // The name comes from the current time in milliseconds, so successive captures get
        // distinct files.
        String fileName = "image_" + Calendar.getInstance().getTimeInMillis() + ".png";
        // Stored on the activity before the camera starts, so the activity's result handling can
        // find the written image.
        prescription.capturedFile = new File(externalDir, fileName);
        Intent cameraIntent = IxteNixUtils.createCameraIntent(prescription, Uri.fromFile(prescription.capturedFile));
        // When no camera intent can be built, nothing starts and the dialog stays open.
        if (cameraIntent != null) {
            prescription.startActivityForResult(cameraIntent, 15);
            dialog.dismiss();
        }
    }

}
