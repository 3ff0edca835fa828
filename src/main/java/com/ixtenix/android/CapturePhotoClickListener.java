/*
 * Click handler for the camera option. It reserves a new PNG file under an IxteNix folder on
 * external storage and records that file on the activity. It then launches the camera for request
 * code 15 to write into that file, and closes the chooser dialog once the camera has started.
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

class CapturePhotoClickListener implements android.view.View.OnClickListener {

   final MyMedicineOrder activity;

   final Dialog dialog;

   CapturePhotoClickListener(MyMedicineOrder mymedicineorder, Dialog dialog) {
      this.activity = mymedicineorder;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      // Captures are stored in a IxteNix folder on external storage, which is created on first
      // use.
      File file = new File(Environment.getExternalStorageDirectory(), "IxteNix");
      if (!file.exists()) {
         file.mkdirs();
      }
      // The name comes from the current time in milliseconds, as image_<millis>.png, so each
      // capture gets a new file instead of overwriting an earlier one.
      String s = (new StringBuilder("image_")).append(Calendar.getInstance().getTimeInMillis()).append(".png").toString();
      // This is stored on the activity before the camera starts, because the camera output is
      // directed to this path through the intent built next.
      activity.captureFile = new File(file, s);
      Intent intent = IxteNixUtils.createCameraIntent(activity, Uri.fromFile(activity.captureFile));
      // A null intent means no camera intent could be built: nothing is launched and the dialog
      // stays open.
      if (intent != null) {
         activity.startActivityForResult(intent, 15);
         dialog.dismiss();
      }
   }
}
