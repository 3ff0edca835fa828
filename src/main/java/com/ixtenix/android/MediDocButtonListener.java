/*
 * A click handler that asks the document create screen to show its add-more dialog.
 */
package com.ixtenix.android;

import android.view.View;

class MediDocButtonListener implements View.OnClickListener
{
  final MediDocCreate activity;
  
  MediDocButtonListener(MediDocCreate activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.showAddMoreDialog();
  }
}
