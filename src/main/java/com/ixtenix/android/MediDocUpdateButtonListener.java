/*
 * A click handler that asks the document update screen to show its add-more dialog.
 */
package com.ixtenix.android;

import android.view.View;

class MediDocUpdateButtonListener implements View.OnClickListener
{
  final MediDocUpdate activity;
  
  MediDocUpdateButtonListener(MediDocUpdate activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.showAddMoreDialog();
  }
}
