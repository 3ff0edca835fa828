/*
 * Closes the image-source dialog and starts a multiple-image pick activity for documents, passing
 * how many prescription images are already added; the result comes back to the create screen under
 * request code 16.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class MultiImagePickListener implements View.OnClickListener
{
  final MediDocCreate activity;
  final Dialog dialog;
  
  MultiImagePickListener(MediDocCreate activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  public void onClick(View v)
  {
    this.dialog.dismiss();
    Intent galleryIntent = new Intent("ACTION_MULTIPLE_PICK");
    galleryIntent.putExtra("IMAGE_TYPE", "DOCUMENT");
    galleryIntent.putExtra("ADDED_IMAGE_COUNT", this.activity.prescriptions.size());
    this.activity.startActivityForResult(galleryIntent, 16);
  }
}
