/*
 * A click handler that only closes the dialog it was given, so the tap leaves the activity's state
 * unchanged.
 */
package com.ixtenix.android;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
  final MediDocCreate activity;
  final Dialog dialog;
  
  DialogDismissListener(MediDocCreate activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  public void onClick(View v)
  {
    this.dialog.dismiss();
  }
}
