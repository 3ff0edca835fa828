/*
 * Confirms a removal on the update screen by deleting the prescription at the stored position,
 * clearing the gallery's views, resetting the changed-images flag and rebuilding the gallery from
 * the remaining list.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

class MediDocUpdateRemoveListener
  implements DialogInterface.OnClickListener
{
  final MediDocUpdate activity;
  final int position;
  
  MediDocUpdateRemoveListener(MediDocUpdate activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.prescriptions.remove(this.position);
    this.activity.imageGallery.removeAllViews();
    this.activity.hasChangedImages = false;
    this.activity.refreshImages();
  }
}
