/*
 * Handles a tap in an image-source dialog on the document update screen by preparing a new PNG
 * file under an IxteNix folder on external storage and starting a camera intent that writes to it.
 * The file name comes from the current time in milliseconds, so each tap gets a new file. The
 * dialog closes only when a camera intent could be built; otherwise it stays open.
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

class UpdateCameraPickListener implements View.OnClickListener
{
  final MediDocUpdate activity;
  final Dialog dialog;
  
  UpdateCameraPickListener(MediDocUpdate activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  public void onClick(View v)
  {
    // Captures go to a IxteNix folder on external storage, which is created if it does not exist.
    File imagesFolder = new File(Environment.getExternalStorageDirectory(), "IxteNix");
    if (!imagesFolder.exists()) {
      imagesFolder.mkdirs();
    }
    Calendar cal = Calendar.getInstance();
    long time = cal.getTimeInMillis();
    String imageName = "image_" + time + ".png";
    // Kept on the activity rather than in a local, because the camera fills the file after this
    // method has returned; the result comes back under request code 15.
    this.activity.captureFile = new File(imagesFolder, imageName);
    Intent takePictureIntent = IxteNixUtils.createCameraIntent(this.activity, Uri.fromFile(this.activity.captureFile));
    if (takePictureIntent != null)
    {
      this.activity.startActivityForResult(takePictureIntent, 15);
      this.dialog.dismiss();
    }
  }
}
